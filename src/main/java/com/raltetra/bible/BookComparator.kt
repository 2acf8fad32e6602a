/*
 * Orders values by Book name, with null names first; non-Book values throw ClassCastException.
 */
package com.raltetra.bible

class BookComparator<T> : Comparator<T>
{
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
                (o1 as Book).name,
                (o2 as Book).name)
    }
}
