package com.raltetra.bible.util

/**
 * Where a search looks, in the order the scope dialog lists them.
 */
enum class FilterType {
    /**
     * Keep this order in step with the scope dialog's list.
     */
    ALL, OLD_TESTAMENT, NEW_TESTAMENT, APOCRYPHA, CURRENT_BOOK
}
