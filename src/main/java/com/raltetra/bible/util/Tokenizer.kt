package com.raltetra.bible.util

/**
 * Splits search text into tokens and builds the related word forms the smart search looks for.
 */
object Tokenizer {
    // A quoted phrase (the closing quote may be missing) or a run of non-blank characters.
    private val tokenPattern = "\"([^\"]*)\"?|([^\\s\"]+)".toRegex()
    /**
     * Longest first within a family, so "eth" is tried before "e".
     */
    private val suffixes = arrayOf("eth", "est", "ing", "ed", "es", "s", "e")
    private val endings = arrayOf("e", "es", "ed", "d", "s", "ing", "eth", "est", "er")

    /**
     * Words split on blanks; a quoted phrase stays one token without its quotes. "\"in the
     * beginning\" god" gives ["in the beginning", "god"].
     */
    @JvmStatic
    fun tokenize(text: String): Array<String> =
        tokenPattern.findAll(text)
            .map { (it.groups[1] ?: it.groups[2])!!.value.trim() }
            .filter { it.isNotEmpty() }
            .toList().toTypedArray()

    /**
     * Other forms of each one-word token: the stem left after one English ending is cut off, with
     * each ending put back on ("loved" gives "love", "loves", "loveth" ...), the tokens themselves
     * excluded. Phrases have no variants.
     */
    @JvmStatic
    fun stemVariants(tokens: Array<String>): Array<String> {
        // Ordered and free of duplicates; variants shared by several tokens appear once.
        val variants = LinkedHashSet<String>()
        for (token in tokens) {
            // Phrases have no variants.
            if (token.contains(' ')) continue
            val stem = stem(token)
            // The stem itself is a variant: "loved" gives "lov", then "love", "loves", "loveth".
            variants.add(stem)
            for (ending in endings) variants.add(stem + ending)
        }
        // Removed after all tokens, so a variant equal to any token, even another one, is dropped.
        variants.removeAll(tokens.toSet())
        return variants.toTypedArray()
    }

    /**
     * The smart query for a tokenized query: the stem variants of its tokens.
     */
    @JvmStatic
    fun toSmartQuery(query: Array<String>?): Array<String> = stemVariants(query ?: emptyArray())

    private fun stem(word: String): String {
        for (suffix in suffixes) {
            // The stem keeps at least three letters: "sees" gives "see", not "se".
            if (word.endsWith(suffix) && word.length - suffix.length >= 3) return word.substring(0, word.length - suffix.length)
        }
        return word
    }
}
