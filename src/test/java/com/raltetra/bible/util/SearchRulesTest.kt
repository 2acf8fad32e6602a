package com.raltetra.bible.util

import com.raltetra.bible.BibleFileParser
import com.raltetra.bible.ChapterNavigator
import com.raltetra.bible.Verse
import com.raltetra.bible.yes1.Yes1Reader
import com.raltetra.bible.yes1.YesModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Vector

@RunWith(RobolectricTestRunner::class)
class SearchRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val bible = BibleFileParser.parseStream(app.assets.open("bibles/kjv.xml"))!!
    /**
     * Verses are separated by blank lines and open with their numbers. Verse 1 has love, 2 has
     * "loved" and God, 3 has love and God, and 4 has God.
     */
    private val chapter = "1 Love is patient, love is kind.\n\n2 For God so loved the world.\n\n" +
            "3 The love of God abides.\n\n4 God is light."

    /** Verse numbers the chapter scan reports, a smart result marked with "*". */
    private fun found(text: String, mode: DataModel, smart: Boolean = false): List<String> {
        // Exact mode quotes the text before it is tokenized, and it also sets the exact flag.
        val query = SearchEngine.QueryToken(Tokenizer.tokenize(if (mode == DataModel.EXACT) "\"$text\"" else text))
        query.exact = mode == DataModel.EXACT
        // The smart query is built from the stem variants of the tokens, and is null when smart
        // search is off.
        val smartQuery = if (smart) SearchEngine.QueryToken(Tokenizer.stemVariants(query.tokens)) else null
        val verses = Vector<Verse>()
        VerseSearch.searchText(chapter, ChapterNavigator(bible, 0, 0, 1), text, mode, verses, 0, query, SearchListener { }, smartQuery)
        return verses.map { it.verseNum + if (it.smartSearchResult) "*" else "" }
    }

    @Test
    fun eachModeMatchesWholeWordsByItsOwnRule() {
        // whole words: every word, each standing alone ("loved" is not "love")
        assertEquals(listOf("3"), found("love god", DataModel.WHOLE))
        // any word
        assertEquals(listOf("1", "2", "3", "4"), found("love god", DataModel.ANY))
        // exact: the words side by side, in their order
        assertEquals(listOf("3"), found("love of god", DataModel.EXACT))
        // The same words in the other order give nothing.
        assertEquals(emptyList<String>(), found("god love", DataModel.EXACT))
        // smart: other forms of the word are found too, marked as such
        assertEquals(listOf("1", "2*", "3"), found("love", DataModel.WHOLE, smart = true))
    }

    @Test
    fun theApocryphaScopeSearchesTheApocryphaAlone() {
        fun found(text: String) = VerseSearch.searchAll(app, ChapterNavigator(bible, 0, 0, 1), text, FilterType.APOCRYPHA,
                DataModel.WHOLE, SearchListener { }, false, false).verses.map { "${it.bookName} ${it.chapter}:${it.verseNum}" }
        // "passover" hits only 1 Esdras; "light" finds nothing in this scope.
        assertEquals(listOf("1 Esdras 1:1"), found("passover"))
        assertEquals(emptyList<String>(), found("light"))
    }

    @Test
    fun aModuleIsSearchedInTheBooksOfTheScopeAndAnExactPhraseCountsItsHits() {
        // 66 books, Genesis of 30 chapters (a whole Bible), each book's first verse opening "In the beginning"
        val books = List(66) { b ->
            YesModule.Book("Book $b", "B$b", List(if (b == 0) 30 else 1) { c -> listOf(if (c == 0) "In the beginning was book $b." else "And so on.") })
        }
        val bible = BibleFileParser.buildBible(Yes1Reader(YesModule.write(File(app.cacheDir, "search.yes"), "Search YES Bible", "SRB", books)), null)!!
        // the reader is in Matthew (the New Testament's first book)
        fun search(text: String, place: FilterType, mode: DataModel = DataModel.WHOLE) =
                VerseSearch.searchAll(app, ChapterNavigator(bible, 1, 0, 1), text, place, mode, SearchListener { }, false, false)
        // One hit per book, in book order. The other 29 chapters of Book 0 add nothing.
        assertEquals(List(66) { "Book $it" }, search("beginning", FilterType.ALL).verses.map { it.bookName })
        // Book 39 is Matthew's place, counted from 0, in a 66-book order.
        assertEquals(listOf("Book 39"), search("beginning", FilterType.CURRENT_BOOK).verses.map { it.bookName })
        // The count is one phrase per book: 66.
        assertEquals(66, search("In the beginning", FilterType.ALL, DataModel.EXACT).count)
    }

    @Test
    fun aReferenceSplitsAtTheFirstDelimiterInTheOrderDotDashHashSlashSpace() {
        val nav = ChapterNavigator(bible, 0, 0, 1)
        fun rows(text: String): List<String> {
            val rows = ArrayList<Verse>()
            VerseSearch.searchReference(nav, text, SearchListener { rows.add(it) })
            return rows.map { "${it.bookName} ${it.chapter}:${it.verseNum} part ${it.partIndex}" }
        }
        // Every delimiter, and the short name "gen", reach Genesis 2:3.
        for (text in listOf("Genesis.2.3", "Genesis-2-3", "Genesis#2#3", "Genesis/2/3", "Genesis 2 3", "gen 2 3")) {
            assertEquals(text, listOf("Genesis 2:3 part 0"), rows(text))
        }
        // the dot wins, so "Genesis 2" is taken as the book's name
        assertEquals(emptyList<String>(), rows("Genesis 2.3"))
        // A chapter without a verse gives its verse 1, and a book alone gives 1:1.
        assertEquals(listOf("Genesis 2:1 part 0"), rows("Genesis 2"))
        assertEquals(listOf("Genesis 1:1 part 0"), rows("Genesis"))
        // a chapter the book lacks, or a number alone, gives nothing
        assertEquals(emptyList<String>(), rows("Genesis 3"))
        assertEquals(emptyList<String>(), rows("3"))
        // part of a name matches every book that holds it
        assertEquals(listOf("Genesis 1:1 part 0", "Matthew 1:1 part 1", "1 Esdras 1:1 part 2"), rows("e 1"))
    }
}
