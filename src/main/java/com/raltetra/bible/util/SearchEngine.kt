package com.raltetra.bible.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.SparseBooleanArray
import com.raltetra.bible.ChapterNavigator
import com.raltetra.bible.Verse
import com.raltetra.bible.model.BibleDataSource
import yuku.alkitab.util.Ari
import yuku.alkitab.util.IntArrayList

/**
 * Matches tokenized queries against verse text. Every token matches as whole words: a letter or
 * digit may not touch it on either side.
 */
object SearchEngine {

    /**
     * A query on an indexed (YES) Bible: the lowercased text and the book indices to look in.
     */
    class Query {
        var query_string = ""
        var bookIndices: SparseBooleanArray? = null
    }

    /**
     * The tokens of a query. [words] are the single words of all tokens. With [exact], a phrase
     * matches only as written, one blank between its words; otherwise any run of non-letters may
     * stand between them.
     */
    class QueryToken(val query: Array<String>?) {
        val tokens: Array<String> = query ?: emptyArray()
        /**
         * ["in the beginning", "god"] gives ["in", "the", "beginning", "god"].
         */
        val words: List<String> = tokens.flatMap { it.split(' ') }.filter { it.isNotEmpty() }
        var exact = false

        /**
         * Built anew on each call from exact as it then stands, so set exact before searching.
         * Exact joins words with one blank; otherwise "in, the" matches "in the". The lookarounds
         * stop "god" matching inside "godly", yet "God's" matches; case is ignored.
         */
        internal fun patterns(): List<Regex> = tokens.map { token ->
            val separator = if (exact) " " else "[^\\p{L}\\p{N}]+"
            // Escaped so characters like "." or "(" in the query match literally.
            val body = token.split(' ').filter { it.isNotEmpty() }.joinToString(separator) { Regex.escape(it) }
            "(?<![\\p{L}\\p{N}])$body(?![\\p{L}\\p{N}])".toRegex(RegexOption.IGNORE_CASE)
        }
    }

    /**
     * The first place at or after [start] where a token matches, or -1. With [all], every token
     * must match somewhere from [start] on, else -1. [end], when given, receives the end of that
     * match in its first slot.
     */
    @JvmStatic
    fun indexOfToken(text: String, query: QueryToken, start: Int, end: IntArray?, all: Boolean): Int {
        var first: MatchResult? = null
        for (pattern in query.patterns()) {
            val match = pattern.find(text, start)
            if (match == null) {
                // With all, one missing token ends the search at once.
                if (all) return -1
                continue
            }
            // The earliest start wins; on a tie the earlier token is kept.
            if (first == null || match.range.first < first.range.first) first = match
        }
        if (first == null) return -1
        // Exclusive end, one past the match's last character.
        end?.set(0, first.range.last + 1)
        return first.range.first
    }

    /**
     * The verses of a module (YES) Bible, in the books the query names, that hold every token of
     * the query; each is reported to the listener as it is found. A chapter ends at its first
     * missing verse, a book at its first chapter with no first verse.
     */
    @JvmStatic
    fun searchIndices(navigator: ChapterNavigator, source: BibleDataSource?, query: Query, listener: SearchListener): IntArrayList {
        val found = IntArrayList()
        if (source == null) return found
        val token = QueryToken(Tokenizer.tokenize(query.query_string))
        // A leading quote asks for an exact phrase; tokenizing drops the quote itself.
        token.exact = query.query_string.startsWith("\"")
        // A book is numbered by its place in the module, as the module's aris number it.
        for ((index, book) in source.books().withIndex()) {
            // With no bookIndices, no book is searched.
            if (query.bookIndices?.get(index) != true) continue
            var chapter = 1
            // A chapter exists only if its first verse has text.
            while (source.getVerseText(Ari.encode(index, chapter, 1)) != null) {
                var verse = 1
                while (true) {
                    // Incremented here, not at the loop's end, so the continue below still moves
                    // to the next verse.
                    val ari = Ari.encode(index, chapter, verse++)
                    // Codes are stripped before matching so they cannot split a word; a missing
                    // verse ends the chapter.
                    val text = JavaUtils.removeSpecialCharacters(source.getVerseText(ari) ?: break)
                    if (indexOfToken(text, token, 0, null, true) < 0) continue
                    found.add(ari)
                    listener.onVerseFound(Verse(Ari.toVerse(ari).toString(), text, chapter, false, navigator.toNewTestamentIndex(index),
                            ChapterNavigator.getTestament(index), navigator.bible?.name, book.shortName))
                }
                chapter++
            }
        }
        return found
    }

    /**
     * The text with every match of every token given a background of [color].
     */
    @JvmStatic
    fun highlight(text: CharSequence?, query: QueryToken, color: Int): CharSequence {
        val builder = SpannableStringBuilder(text ?: "")
        for (pattern in query.patterns()) {
            for (match in pattern.findAll(builder)) {
                // Exclusive end; overlapping matches of different tokens each get their own span.
                builder.setSpan(BackgroundColorSpan(color), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }
}
