/*
 * Sorts Title items newest first by comparing o2's dateModified against o1's.
 */
package com.raltetra.bible

class DateModifiedComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as Title).dateModified, (o1 as Title).dateModified)
    }
}
