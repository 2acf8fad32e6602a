package com.raltetra.bible

/**
 * Small helpers of the Strong's screen and the cross-reference jump.
 */
object KotlinHelpers {
    /**
     * True when a Strong's query holds only digits, with no H or G before them: "<430>", "430".
     */
    @JvmStatic
    fun isNumericTag(query: String): Boolean = query.trim('<', '>', ' ').let { it.isNotEmpty() && it.all(Char::isDigit) }

    /**
     * The index, within its part, of the book with this ARI book number in [bible].
     */
    @JvmStatic
    fun toBookIndex(bookId: Int, bible: Bible?): Int = toTestamentBookIndex(bookId, bible)

    /**
     * The part (0 Old Testament, 1 New Testament, 2 Apocrypha) of the book with this ARI book
     * number in [bible].
     */
    @JvmStatic
    fun toTestament(bookId: Int, bible: Bible?): Int = getTestament(bookId, bible)
}
