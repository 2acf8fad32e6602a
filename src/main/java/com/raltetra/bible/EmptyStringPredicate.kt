/*
 * Works as a function object that returns true only for a zero-length string; invoke delegates to
 * the inlined isEmpty.
 */
package com.raltetra.bible

internal object EmptyStringPredicate: (String) -> Boolean {
    @Suppress("NOTHING_TO_INLINE")
    inline fun isEmpty(value: String): Boolean {
        return value == ""
    }

    override fun invoke(value: String): Boolean {
        return isEmpty(value)
    }

}
