/*
 * Orders Files newest first by swapping the arguments; null or non-File elements throw.
 */
package com.raltetra.bible

import java.io.File
import java.util.Comparator

public class FileModifiedComparator2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as File?)!!.lastModified(), (o1 as File?)!!.lastModified())
    }
}
