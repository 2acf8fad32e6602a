/*
 * Finds verses that match a keyword, a book reference or a Strong's number. searchAll picks one of
 * two paths. If the bible is readable, it builds a set of book indices and passes an indexed query
 * to searchQuery, which rebuilds each hit as a Verse and counts how often the phrase occurs.
 * Otherwise it walks books through searchBook, searchBible and searchText, which read each chapter
 * file, test it as a whole and then verse by verse. Verses from the walk reach the listener as
 * they are found and also land in the returned SearchResult; searchReference and searchStrongs
 * return nothing, and searchStrongs hands its listener to a SearchTask.
 */
package com.raltetra.bible.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.SparseBooleanArray
import com.raltetra.bible.App
import com.raltetra.bible.AppDatabase
import com.raltetra.bible.BibleFileParser
import com.raltetra.bible.BibleTextUtils
import com.raltetra.bible.ChapterNavigator
import com.raltetra.bible.ImageCreaterActivity
import com.raltetra.bible.StringCodec
import com.raltetra.bible.Verse
import yuku.alkitab.util.Ari
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Locale
import java.util.Vector
import kotlin.jvm.internal.Ref

object VerseSearch {

    @JvmStatic
    fun searchAll(ctx: Context, navManager: ChapterNavigator, keyword: String, place: FilterType,
                  scope: DataModel, searchListener: SearchListener, isCreateImage: Boolean, smartSearch: Boolean): SearchResult {
        // The parameter is shadowed so the trimmed keyword is used everywhere below, including the
        // per-chapter search path.
        var keyword = keyword
        keyword = ImageCreaterActivity.trimmer.trim(keyword)
        // An exact search wraps the lowercased keyword in quotes, so "Love One" becomes "\"love
        // one\"" before tokenizing; other scopes pass the bare lowercased text.
        val queryString = if (scope != DataModel.EXACT) keyword.lowercase(Locale.getDefault()) else "\"" + keyword.lowercase(Locale.getDefault()) + "\""

        // Smart search is ignored for EXACT scope, so smartQuery stays null and no stem variants
        // are tried.
        val isSmartSearch = scope != DataModel.EXACT && smartSearch
        val query = SearchEngine.QueryToken(Tokenizer.tokenize(queryString))
        var smartQuery: SearchEngine.QueryToken? = null
        if (isSmartSearch) smartQuery = SearchEngine.QueryToken(Tokenizer.stemVariants(query.tokens))
        query.exact = (scope == DataModel.EXACT)
        smartQuery?.exact = (scope == DataModel.EXACT)

        // The indexed path needs the bible's encryption source; it is opened lazily on first
        // search and attached before searchQuery dereferences it.
        if (navManager.bible?.isReadable == true) {
            if (navManager.bible!!.encryption == null) {
                navManager.bible!!.encryption = JavaUtils.openYesBible(navManager.bible!!.language!!)
                BibleFileParser.attachResource(navManager.bible!!, navManager.bible!!.encryption)
            }

            val indices = SparseBooleanArray()
            when (place) {
                // Books 0 to 65 are the canonical books: 0 to 38 form the Old Testament and 39 to
                // 65 the New Testament.
                FilterType.ALL -> for (i in 0 until 66) indices.put(i, true)
                FilterType.OLD_TESTAMENT -> for (i in 0 until 39) indices.put(i, true)
                FilterType.NEW_TESTAMENT -> {
                    for (i in 39 until 66) {
                        indices.put(i, true)
                    }
                }
                FilterType.APOCRYPHA -> {
                    // Apocrypha books are numbered after the 66 canonical ones, so with 7 books in
                    // part 2 the indices are 66 to 72.
                    for (i in 66 until 66 + navManager.bible!!.parts[2].books.size) {
                        indices.put(i, true)
                    }
                }
                else -> indices.put(navManager.getAbsoluteBookIndex(), true)
            }

            // This Query shadows the outer QueryToken; the indexed search uses only the raw query
            // string and the book set, so smart variants play no part here.
            val query = SearchEngine.Query()
            query.query_string = queryString
            query.bookIndices = indices
            return searchQuery(navManager, query, searchListener)
        }

        // Walks a separate ChapterNavigator, so the selectPart and selectChapter calls below move
        // it and not the caller's navManager.
        val tempNav = ChapterNavigator(
            if (isCreateImage) {
                // When creating an image, the search runs on the first available version instead
                // of the current bible.
                App.getInstance().findBible(App.getInstance().availableVersions[0])
            } else {
                navManager.bible
            }, navManager.partIndex, navManager.chapterIndex, navManager.verseIndex
        )
        val verses = Vector<Verse>()
        when (place) {
            // CURRENT_BOOK searches from the position copied from navManager, without selecting a
            // part or book first.
            FilterType.CURRENT_BOOK -> searchBook(ctx, keyword, scope, tempNav, verses, 0, query, searchListener, isCreateImage, smartQuery)
            FilterType.ALL -> {
                tempNav.selectPart(0)
                for (i in 0 until tempNav.getBooks()!!.size) {
                    tempNav.selectChapter(i, true)
                    searchBook(ctx, keyword, scope, tempNav, verses, 0, query, searchListener, isCreateImage, smartQuery)
                }
                tempNav.selectPart(1)
                for (i in 0 until tempNav.getBooks()!!.size) {
                    tempNav.selectChapter(i, true)
                    searchBook(ctx, keyword, scope, tempNav, verses, 0, query, searchListener, isCreateImage, smartQuery)
                }
            }
            else -> {
                // Maps the filter to a part index: NEW_TESTAMENT is 1, APOCRYPHA is 2, and
                // anything else is 0.
                tempNav.selectPart(if (place == FilterType.NEW_TESTAMENT) 1 else if (place == FilterType.APOCRYPHA) 2 else 0)
                for (i in 0 until tempNav.getBooks()!!.size) {
                    tempNav.selectChapter(i, true)
                    searchBook(ctx, keyword, scope, tempNav, verses, 0, query, searchListener, isCreateImage, smartQuery)
                }
            }
        }

        // The linear path counts no occurrences, so resultCount is 0; the flag is true when the
        // keyword has more than one word.
        return SearchResult(ArrayList(verses), 0, query.words.size > 1)
    }

    @JvmStatic
    fun searchQuery(navManager: ChapterNavigator, query: SearchEngine.Query, searchListener: SearchListener): SearchResult {
        val verses = ArrayList<Verse>()
        val indices = SearchEngine.searchIndices(navManager, navManager.bible?.encryption, query, searchListener)

        var resultCount = 0
        // The query string without an exact phrase's quotes, as it stands in the verses.
        val phrase = query.query_string.trim('"')
        // Both assertions rely on searchAll having opened and attached the encryption source
        // before calling here.
        val source = navManager.bible!!.encryption!!
        // Each index is an ari, an encoded book, chapter and verse position that the Ari helpers
        // unpack into the Verse fields.
        for (i in 0 until indices.size()) {
            val v = Verse(
                Ari.toVerse(indices.get(i)).toString(),
                JavaUtils.removeSpecialCharacters(source.getVerseText(indices.get(i)) ?: ""),
                Ari.toChapter(indices.get(i)),
                false,
                navManager.toNewTestamentIndex(Ari.toBook(indices.get(i))),
                ChapterNavigator.getTestament(Ari.toBook(indices.get(i))),
                navManager.bible!!.name,
                source.getBookInfos()[Ari.toBook(indices.get(i))].shortName
            )
            // Counts case-insensitive occurrences of the phrase in each verse by comparing lengths:
            // with a query of "love" and a verse containing it twice, the verse shrinks by 8
            // characters, giving 8 / 4 = 2.
            resultCount += (v.verse.length - v.verse.replace(phrase, "", true).length) / phrase.length
            verses.add(v)
        }

        // The last flag is true when the query string tokenizes into more than one token, which
        // matches the flag on the linear path.
        return SearchResult(verses, resultCount, Tokenizer.tokenize(query.query_string).size > 1)
    }

    @JvmStatic
    fun searchBook(ctx: Context, keyword: String, scope: DataModel, nav: ChapterNavigator, found: Vector<Verse>,
                   resultCount: Int, queryToken: SearchEngine.QueryToken, searchListener: SearchListener, isCreateImage: Boolean, smartQuery: SearchEngine.QueryToken?) {
        Log.d("BibleSearch", "searching book : " + nav.getCurrentBook()?.name)
        // Every book is searched starting from verseIndex 1, whatever position the navigator held
        // before.
        nav.verseIndex = 1
        val startChapterIndex = nav.chapterIndex
        val startPartIndex = nav.partIndex
        val size = nav.getCurrentBook()?.chapterCount!!
        // The range 0..size is inclusive, so it allows chapterCount + 1 steps; the break below
        // usually ends the loop first.
        for (j in 0..size) {
            searchBible(ctx, nav, keyword, scope, found, resultCount, queryToken, searchListener, isCreateImage, smartQuery)
            nav.nextVerse()
            // nextVerse eventually moves past the book; a change in chapterIndex or partIndex
            // marks that move, so searching stops before the next book.
            if (startChapterIndex != nav.chapterIndex || startPartIndex != nav.partIndex) break
        }
    }


    @JvmStatic
    fun searchBible(ctx: Context, navigator: ChapterNavigator, keyword: String, scope: DataModel, found: Vector<Verse>,
                    resultCount: Int, queryToken: SearchEngine.QueryToken, searchListener: SearchListener, isCreateImage: Boolean, smartQuery: SearchEngine.QueryToken?) {
        // An empty keyword or a missing bible ends the call without reading any file.
        if (keyword.isEmpty() || navigator.bible == null) return

        val chapterText: String?

        if (navigator.bible?.metadata?.cached!!) {
            //read cache
            val file = File(navigator.getChapterPath())
            chapterText = BibleFileParser.readFileText(file)
        } else {
            //read assets
            var inputStream: InputStream?
            try {
                inputStream = ctx.assets.open(navigator.getChapterPath())
            } catch (e: IOException) {
                e.printStackTrace()
                inputStream = null
            }
            chapterText = BibleFileParser.readStreamText(inputStream!!) ?: ""
            inputStream.close()
        }

        // A missing, empty or whitespace-only chapter adds nothing.
        if (chapterText.isNullOrBlank()) return //return when file not found or empty

        var bookText: String = chapterText

        if (navigator.bible?.encrypted == true) {
            // Encrypted chapters are decoded before any matching, because the tokens are compared
            // against plain text.
            bookText = StringCodec.decode(bookText)
        }


        if (!isCreateImage) {
            // Special characters are stripped for normal searches but kept when creating an image.
            bookText = JavaUtils.removeSpecialCharacters(bookText, true, null, null)
        }

        if (smartQuery != null) {
            // If any stem variant occurs anywhere in the chapter, searchText gets a null query, so
            // every verse found in that chapter is marked as a smart result and the exact-token
            // check below is skipped.
            if (SearchEngine.indexOfToken(bookText.lowercase(Locale.getDefault()), smartQuery, 0, null, false) > -1) {
                searchText(bookText, navigator, keyword, scope, found, resultCount, null, searchListener, smartQuery)
                return
            }
        }
        // The last argument is true for every scope except ANY, and then asks for all
        // tokens to match rather than any one of them.
        if (SearchEngine.indexOfToken(bookText.lowercase(Locale.getDefault()), queryToken, 0, null, scope != DataModel.ANY) > -1)
            searchText(bookText, navigator, keyword, scope, found, resultCount, queryToken, searchListener, smartQuery)
    }


    @JvmStatic
    fun searchText(txt: String, navigator: ChapterNavigator, keyword: String, scope: DataModel, found: Vector<Verse>,
                   resultCount: Int, query: SearchEngine.QueryToken?, searchListener: SearchListener, smartQuery: SearchEngine.QueryToken?) {
        // Verses in a chapter are separated by blank lines; each block is tested on its own.
        val verseLines = txt.split("\n\n")

        for (i in verseLines.indices) {
            //in case we have a query tokens
            if (query != null) {
                if (SearchEngine.indexOfToken(verseLines[i].lowercase(Locale.getDefault()), query, 0, null, scope != DataModel.ANY) > -1) {
                    // An exact-token hit has each dagger character replaced by a blank line, which
                    // the smart branch below does not do.
                    val v = Verse(
                        BibleTextUtils.getVerseNumber(verseLines[i]),
                        verseLines[i].replace("\u2020", "\n\n"),
                        navigator.verseIndex,
                        true,
                        navigator.chapterIndex,
                        navigator.partIndex,
                        navigator.bible?.name,
                        navigator.getCurrentBook()?.displayName
                    )
                    v.smartSearchResult = false

                    searchListener.onVerseFound(v)

                    found.add(v)
                    // continue stops a verse from being added a second time as a smart result when
                    // it already matched the main query.
                    continue
                }
            }

            if (smartQuery != null) {
                // A smart match needs only one stem variant to occur (the last argument is false),
                // whatever the scope.
                if (SearchEngine.indexOfToken(verseLines[i].lowercase(Locale.getDefault()), smartQuery, 0, null, false) > -1) {
                    val v = Verse(
                        BibleTextUtils.getVerseNumber(verseLines[i]),
                        verseLines[i],
                        navigator.verseIndex,
                        true,
                        navigator.chapterIndex,
                        navigator.partIndex,
                        navigator.bible?.name,
                        navigator.getCurrentBook()?.displayName
                    )
                    // Smart results are flagged so the UI can tell them apart from direct keyword
                    // matches.
                    v.smartSearchResult = true

                    searchListener.onVerseFound(v)

                    found.add(v)
                }
            }

        }

    }

    /**
     * this method will split one chapter(verses) and add each verse bsides the Verse Object fro UI
     */
    @JvmStatic
    fun splitVerses(txt: String, navigator: ChapterNavigator): List<Verse> {
        // Every block becomes a Verse, even an empty one, so empty text still yields a list with
        // one entry.
        val verseLines = txt.split("\n\n")

        val verses = ArrayList<Verse>()
        for (i in verseLines.indices) {

            val v = Verse(
                BibleTextUtils.getVerseNumber(verseLines[i]),
                verseLines[i],
                navigator.verseIndex,
                true,
                navigator.chapterIndex,
                navigator.partIndex,
                navigator.bible?.name,
                navigator.getCurrentBook()?.displayName
            )
            verses.add(v)

        }
        return verses
    }


    @JvmStatic
    fun searchReference(navManager: ChapterNavigator, keyword: String, searchListener: SearchListener) {
        if (navManager.bible == null) return

        // The first separator found, in the order . - # /, wins; otherwise a space is used.
        // "John.3.16" splits on "." into John, 3 and 16.
        var delimiter = " "
        if (keyword.contains(".")) delimiter = "."
        else if (keyword.contains("-")) delimiter = "-"
        else if (keyword.contains("#")) delimiter = "#"
        else if (keyword.contains("/")) delimiter = "/"

        val parts = keyword.split(delimiter)

        // A lone number such as "3" names no book, so nothing is reported.
        if (parts.size < 2 && TextUtils.isDigitsOnly(parts[0])) return

        val bookToSearchFor = parts[0]
        var chapter = 1
        var verse = 1

        // A missing or non-numeric chapter or verse falls back to 1, so "John" acts as John 1:1.
        if (parts.size >= 2) chapter = parts[1].toIntOrNull() ?: 1
        if (parts.size >= 3) verse = parts[2].toIntOrNull() ?: 1

        for (i in navManager.bible!!.parts.indices) {
            for (j in navManager.bible!!.parts[i].books.indices) {
                val book = navManager.bible!!.parts[i].books[j]
                // A book qualifies only if it has the requested chapter; "Jude 5" matches no book
                // with fewer than 5 chapters.
                if (chapter > 0 && chapter <= book.chapterCount) {
                    // The match is a case-insensitive substring test, so one term can report
                    // several books across all parts.
                    if (book.name.indexOf(bookToSearchFor, 0, true) > -1) {
                        // Add the searched chapter as Verse instance
                        val v = Verse(
                            verse.toString(),
                            book.name + " " + chapter,
                            chapter,
                            false,
                            j,
                            i,
                            navManager.bible?.name,
                            book.name
                        )
                        v.searchResultType = 1
                        v.smartSearchResult = true
                        searchListener.onVerseFound(v)
                    }
                }
            }
        }

    }

    @JvmStatic
    fun searchStrongs(stongsNum: String, searchListener: SearchListener) {
        // The whole string must be an optional uppercase H or G followed by digits; anything else
        // returns at once.
        val isStringGood = stongsNum.matches("[HG]?\\d+".toRegex())
        if (!isStringGood) return
        val isHebrew = Ref.BooleanRef()
        // The flag sits in a Ref.BooleanRef, so it is passed to SearchTask as a mutable holder and
        // not as a copied value.
        isHebrew.element = stongsNum.indexOf('H', 0, true) >= 0
        val isGreek = stongsNum.indexOf('G', 0, true) >= 0

        // bareNumber is true only for a number that has no H or G prefix.
        val bareNumber = !isHebrew.element && !isGreek
        // Takes the first run of digits, so "H430" gives "430".
        val numString = "(\\d+)".toRegex().find(stongsNum, 0)?.groupValues?.get(1)
        val formattedString = Ref.ObjectRef<String>()
        // A bare number gets a G prefix, since isHebrew is false: "430" becomes "G430", while
        // "H430" stays "H430".
        formattedString.element = (if (isHebrew.element) "H" else "G") + numString

        // The search runs as a SearchTask through the app database, which receives the number, the
        // bare-number flag, both holders and the listener.
        AppDatabase.getDatabase(App.getInstance())
            .use(SearchTask(numString, bareNumber, formattedString, isHebrew, searchListener))
    }


}
