/*
 * Tracks a reading position in a Bible as part, book and chapter indices, and loads the matching
 * Part, Book and audio list on demand. Going by the code, chapterIndex picks a book inside the
 * part, and verseIndex counts that book's chapters from 1 to chapterCount. nextVerse and
 * previousVerse step through chapters and roll over books and parts. select and copyFrom set a
 * position directly and then clamp it. Moves end by calling the registered listeners, and loadBook
 * caches the last loaded part and book so repeat loads are skipped.
 */
package com.raltetra.bible

import com.raltetra.bible.util.JavaUtils
import dm.audiostreamer.MediaMetaData

/**
 * The accessors get JvmName overrides so their JVM names do not clash with the explicit getBible,
 * setBible, getChapterIndex, setPartIndex and similar methods below.
 */
class ChapterNavigator(
        @get:JvmName("bibleValue") @set:JvmName("bibleSet") var bible: Bible?,
        @get:JvmName("partIndexValue") @set:JvmName("partIndexSet") var partIndex: Int,
        @get:JvmName("chapterIndexValue") @set:JvmName("chapterIndexSet") var chapterIndex: Int,
        @get:JvmName("verseIndexValue") @set:JvmName("verseIndexSet") var verseIndex: Int)
{
    companion object
    {
        // Maps an index over the whole book list to 0, 1 or 2; for example 38 gives 0, 39 gives 1
        // and 66 gives 2.
        @JvmStatic
        fun getTestament(globalBookIndex: Int): Int {
            return when {
                globalBookIndex < 39 -> 0
                globalBookIndex < 66 -> 1
                else -> 2
            }
        }

        // getChapterPath picks one of these name lists by partIndex: 0 for the old list, 1 for
        // this one, and any other value for the list below.
        private val newTestamentBooks = listOf(
                "Matthew",
                "Mark",
                "Luke",
                "John",
                "Acts",
                "Romans",
                "1 Corinthians",
                "2 Corinthians",
                "Galatians",
                "Ephesians",
                "Philippians",
                "Colossians",
                "1 Thessalonians",
                "2 Thessalonians",
                "1 Timothy",
                "2 Timothy",
                "Titus",
                "Philemon",
                "Hebrews",
                "James",
                "1 Peter",
                "2 Peter",
                "1 John",
                "2 John",
                "3 John",
                "Jude",
                "Revelation")

        private val apocryphaBooks = listOf(
            "1 Esdras",
            "2 Esdras",
            "Tobit",
            "Judith",
            "Book of Esther",
            "1 Maccabees",
            "2 Maccabees",
            "3 Maccabees",
            "Sirach",
            "Prayer of Manasses",
            "Letter of Jeremiah",
            "Susanna",
            "Baruch",
            "Wisdom of Solomon",
            "The Songs of the 3 Holy children",
            "Rest of Daniel",
            "Book of Jubilees",
            "Enoch"
        )

        private val oldTestamentBooks = listOf(
                "Genesis",
                "Exodus",
                "Leviticus",
                "Numbers",
                "Deuteronomy",
                "Joshua",
                "Judges",
                "Ruth",
                "1 Samuel",
                "2 Samuel",
                "1 Kings",
                "2 Kings",
                "1 Chronicles",
                "2 Chronicles",
                "Ezra",
                "Nehemiah",
                "Esther",
                "Job",
                "Psalms",
                "Proverbs",
                "Ecclesiastes",
                "Songs of Solomon",
                "Isaiah",
                "Jeremiah",
                "Lamentations",
                "Ezekiel",
                "Daniel",
                "Hosea",
                "Joel",
                "Amos",
                "Obadiah",
                "Jonah",
                "Micah",
                "Nahum",
                "Habakkuk",
                "Zephaniah",
                "Haggai",
                "Zechariah",
                "Malachi")

        // Copies the Bible and all three indices; the new navigator clamps them in init and starts
        // with no listeners.
        fun copyOf(mainNavigator: ChapterNavigator) = ChapterNavigator(mainNavigator.bible, mainNavigator.partIndex, mainNavigator.chapterIndex, mainNavigator.verseIndex)
    }

    /**
     * This is set only in setBible, so it stays 0 until then.
     */
    private var partCount: Int = 0
    private var autoLoad: Boolean = false
    private var currentPart: Part? = null
    private var currentBook: Book? = null
    private var dirty: Boolean = false
    private var onChanged: (() -> Unit)? = null
    /**
     * Called after loadBook actually loads a book.
     */
    private var onLoaded: (() -> Unit)? = null
    private val mediaList = mutableListOf<MediaMetaData>()
    /**
     * Each listener receives scrollToTop, changed and the verse to show.
     */
    private val listeners = ArrayList<(Boolean, Boolean, Int) -> Unit>()
    /**
     * These record which book index and part loadBook last loaded; -1 means nothing is cached.
     */
    private var currentChapter: Int = 0
    private var loadedPart: Int = 0

    init {
        clampIndices()
        // clampIndices may already have loaded a book; resetting the markers makes the next
        // loadBook reload instead of taking its shortcut.
        currentChapter = -1
        loadedPart = -1
    }

    private fun loadBook(m: Int)
    {
        // Repeat requests for the loaded book return here, so the media list is not rebuilt and
        // onLoaded does not fire again.
        if(loadedPart == partIndex && currentChapter == m && currentBook != null)
            return

        val p = currentPart
        if(p == null)
        {
            // When a part exists, clampIndices loads it and calls back into loadBook with the
            // clamped index.
            clampIndices()
            return
        }

        // Out-of-range m leaves the previous book and its index in place.
        if(m >= 0 && p.books.size > m)
            currentBook = p.books.getOrNull(m)
        else return

        if(currentBook != null)
        {
            // The media rebuild and onLoaded happen only after a successful load.
            loadedPart = partIndex
            currentChapter = m

            buildMediaList()
            onLoaded?.invoke()
        }
    }

    private fun loadPart(index: Int)
    {
        val b = bible ?: return
        currentPart = b.parts.getOrNull(index)
    }

    private fun buildMediaList(): MutableList<MediaMetaData>
    {
        // Locking on the list stops two concurrent builds from interleaving their clear and
        // refill.
        synchronized(mediaList) {
            mediaList.clear()

            // A null Bible passes this check because null == false is false; only an explicit
            // false from hasDescription stops here.
            if (!autoLoad || bible?.hasDescription() == false)
                return mediaList

            // While partCount is still 0, this clamp runs on every build.
            if(partIndex >= partCount)
                clampIndices()

            BibleUtils.buildAudioList(
                    mediaList,
                    getCurrentBook(),
                    chapterIndex,
                    bible,
                    partIndex)

            return mediaList
        }
    }

    fun setAutoLoad(enabled: Boolean)
    {
        autoLoad = enabled
    }

    fun getMediaList(): List<MediaMetaData> {
        return mediaList
    }

    fun setChapterIndex(index: Int)
    {
        chapterIndex = index
    }

    fun getChapterIndex(): Int
    {
        return chapterIndex
    }

    /**
     * Returns null when there is no Bible or the indices fall outside its parts and books.
     * Downloaded Bibles start at their file path or the asset directory, others at bibles/. The
     * path then adds the Bible path, the part path, the encoded book name as a folder, and the
     * encoded name plus verseIndex and .txt. For example, part 1, chapterIndex 0 and verseIndex 3
     * use Matthew and Matthew3.txt.
     */
    fun getChapterPath(bible: Bible? = this.bible): String?
    {
        if (bible == null || partIndex < 0 ||
                partIndex >= bible.parts.size ||
                chapterIndex < 0 ||
                chapterIndex >= bible.parts[partIndex].books.size)
            return null

        var loc = when(bible.metadata.isDownloaded())
        {
            true -> "${(bible.file?.path ?: MainActivity.bibleAssetDir.path)}/"
            else -> "bibles/"
        }

        loc += "${bible.path}/"

        loc += "${bible.parts[partIndex].path}/"


        val books = when(partIndex)
        {
            0 -> oldTestamentBooks
            1 -> newTestamentBooks
            else -> apocryphaBooks
        }

        loc += "${StringCodec.encode(books[chapterIndex])}/"

        return loc + "${StringCodec.encode("${books[chapterIndex]}${verseIndex}.txt")}"
    }

    fun setPartIndex(index: Int)
    {
        partIndex = index
    }

    fun getPartIndex(): Int =
            partIndex

    fun nextVerse()
    {
        // Loads a book if none is cached; if there is still no part or book, the method returns
        // without moving or notifying.
        if (currentBook == null)
        {
            clampIndices()
            loadBook(chapterIndex)
        }

        if(currentPart == null || currentBook == null) return

        verseIndex++

        val b = currentBook!!

        // Past the book's last chapter the position moves to the next book at chapter 1. For
        // example, with chapterCount 50, verseIndex 50 becomes 51, so chapterIndex goes up by one
        // and verseIndex resets to 1.
        if(verseIndex > b.chapterCount)
        {
            chapterIndex++
            var i = 0
            while(true)
            {
                // Past the end of a part, the position wraps to the first book of the next part,
                // and from the last part back to part 0. The counter allows three wraps; on the
                // fourth check loadBook gets the index as it stands and the loop ends.
                if(chapterIndex >= currentPart!!.books.size)
                {
                    if(i++ > 2)
                    {
                        loadBook(chapterIndex)
                        verseIndex = 1
                        break
                    }

                    chapterIndex = 0
                    partIndex++

                    if(partIndex >= (bible?.parts?.size ?: 0))
                        partIndex = 0

                    loadPart(partIndex)
                }
                else
                {
                    loadBook(chapterIndex)
                    verseIndex = 1
                    break
                }
            }


        }

        dirty = false

        // Listeners always get scroll-to-top, changed and verse 0 here.
        notifyListeners(true, true, 0)
    }

    fun previousVerse()
    {
        // The step back below happens even when no book could be loaded.
        if (currentBook == null)
        {
            clampIndices()
            loadBook(chapterIndex)
        }

        verseIndex--

        if(verseIndex < 1)
        {
            // Before chapter 1 the position goes to the previous book. From a part's first book it
            // goes to the last book of the previous part, wrapping from part 0 to the last part.
            chapterIndex--
            var i = 0
            while(chapterIndex < 0)
            {
                // A part without books sets chapterIndex to -1 and keeps the loop going, so at
                // most three part steps are taken.
                if(i++ > 2)
                    break

                partIndex--

                if(partIndex < 0)
                    partIndex = (bible?.parts?.size ?: 1) - 1

                loadPart(partIndex)
                chapterIndex = (currentPart?.books?.size ?: 1) - 1

            }


            loadBook(chapterIndex)

            // The position lands on the new book's last chapter, or 1 if none loaded. For example,
            // stepping back from chapter 1 of book 1 lands on chapter chapterCount of book 0.
            verseIndex = if(currentBook != null)
                currentBook!!.chapterCount else 1

        }

        notifyListeners(true, true, 0)
    }

    fun refreshMediaList()
    {
        buildMediaList()
    }

    fun clearListeners()
    {
        listeners.clear()
        onChanged = null
    }

    /**
     * Does nothing without a Bible. With an empty parts list, partIndex ends at -1, no part loads
     * and chapterIndex becomes 0.
     */
    fun clampIndices()
    {
        val parts = bible?.parts ?: return

        // Clamp part
        if (partIndex < 0)
            partIndex = 0
        else if (partIndex >= parts.size)
            partIndex = parts.size - 1

        // A part without books (the Old Testament of a New Testament module) gives way to the
        // first book of the Bible.
        if (parts.getOrNull(partIndex)?.books?.isEmpty() == true) {
            val first = parts.indexOfFirst { it.books.isNotEmpty() }
            // If no part has books, the clamped indices are kept.
            if (first >= 0) { partIndex = first; chapterIndex = 0; verseIndex = 1 }
        }

        loadPart(partIndex)

        val part = currentPart

        if(part == null)
        {
            chapterIndex = 0
        }
        else
        {
            val books = part.books.size

            // Clamp book
            if (chapterIndex < 0)
                chapterIndex = 0
            else if (chapterIndex >= books)
                // An empty part gives -1 here, which loadBook ignores.
                chapterIndex = books - 1

            loadBook(chapterIndex)
        }

        // Clamp verse
        if (verseIndex < 1)
            verseIndex = 1
        else
        {
            val cv = currentBook
            // Without a loaded book only the lower bound of 1 applies.
            if(cv != null && verseIndex > cv.chapterCount)
                verseIndex = cv.chapterCount
        }
    }

    fun setOnChanged(function: () -> Unit)
    {
        onChanged = function
    }

    fun getBible(): Bible?
    {
        return bible
    }

    /**
     * Combines chapterIndex and partIndex through toGlobalBookIndex. For a readable Bible whose
     * first encrypted book has c below 30, it then subtracts 39; a missing value counts as 50, so
     * no shift happens. For example, 40 with c of 0 gives 1.
     */
    fun getAbsoluteBookIndex(bible: Bible? = this.bible): Int
    {
        var c = toGlobalBookIndex(chapterIndex, partIndex, bible)

        if(bible?.isReadable == true)
        {
            if((bible.encryption?.getFirstBook()?.c ?: 50) < 30)
                c -= 39
        }

        return c
    }

    fun getBooks(): List<Book>?
    {
        return currentPart?.books
    }

    fun getVerseIndex(): Int
    {
        return verseIndex
    }

    /**
     * Releases the old Bible's encryption, then clears the cached part, book and markers so
     * clampIndices reloads everything for the new Bible.
     */
    fun setBible(newBible: Bible?)
    {
        bible?.encryption?.release()

        bible = newBible

        if(bible?.isReadable == true)
            MainActivity.normalizeBible(bible!!)

        partCount = bible?.parts?.size ?: 0

        currentChapter = -1
        loadedPart = -1

        currentPart = null
        currentBook = null

        clampIndices()
    }

    fun getOnChanged(): (() -> Unit)?
    {
        return onChanged
    }

    fun notifyListeners(scrollToTop: Boolean = true, changed: Boolean, verse: Int)
    {
        // Listeners are called in the order they were added.
        for(listener in listeners)
        {
            listener(scrollToTop, changed, verse)
        }
    }

    fun getVerse(b: Bible): yuku.alkitab.model.SingleChapterVerses?
    {
        // Without an encryption object there is nothing to load from; otherwise findBook's result
        // and verseIndex go to loadChapter.
        val ba = b.encryption ?: return null

        return ba.loadChapter(findBook(b), verseIndex)
    }

    fun getCurrentPart(): Part?
    {
        if(currentPart == null)
            loadPart(partIndex)

        return currentPart
    }

    /**
     * A null argument returns the cached book, clamping first if none is cached. A given Bible is
     * searched at the same indices, and null comes back when they fall outside it.
     */
    fun getBook(bible: Bible?): Book?
    {
        if(currentBook == null)
            clampIndices()

        return when(bible)
        {
            null -> currentBook
            else -> {
                when
                {
                    bible.parts.size <= partIndex || chapterIndex < 0 ||
                            partIndex < 0 ||
                            bible.parts[partIndex].books.size <= chapterIndex ->
                        null
                    else ->
                        bible.parts[partIndex].books[chapterIndex]
                }
            }
        }
    }

    /**
     * Returns the book's displayName, or an empty string when the Bible, part, book or displayName
     * is missing. A readable Bible without encryption first gets a resource attached from
     * openYesBible.
     */
    fun getBookName(partIdx: Int, bookIdx: Int): String
    {
        val b = bible ?: return ""

        var name = ""

        if(b.isReadable && b.encryption == null)
            BibleFileParser.attachResource(b, JavaUtils.openYesBible(b.language!!))

        if(b.isReadable)
        {
            val p = b.parts.getOrNull(partIdx) ?: return ""

            val book = p.books.getOrNull(bookIdx) ?: return ""

            book.displayName?.let {name = it }
        }
        else
        {
            val part = b.parts.getOrNull(partIdx) ?: return ""
            val book = part.books.getOrNull(bookIdx) ?: return ""

            book.displayName?.let {name = it }
        }
        return name
    }

    /**
     * Resets to the first book and chapter 1 of the part, then clamps but does not notify; the
     * part click listeners call notifyListeners themselves.
     */
    fun selectPart(part: Int)
    {
        partIndex = part
        chapterIndex = 0
        verseIndex = 1
        clampIndices()
    }

    /**
     * This neither clamps nor notifies, and an out-of-range index changes chapterIndex but not the
     * loaded book.
     */
    fun selectChapter(index: Int, fromStart: Boolean)
    {
        chapterIndex = index

        if(fromStart)
            verseIndex = 1

        loadBook(chapterIndex)
    }

    /**
     * A negative partIdx means the current part, loaded on demand; indices out of range give null.
     */
    fun getBookAt(bookIdx: Int, partIdx: Int): Book?
    {
        return when
        {
            partIdx < 0 -> {
                if(currentPart == null)
                    loadPart(partIndex)

                currentPart?.books?.getOrNull(bookIdx)
            }
            else ->
                bible?.parts?.getOrNull(partIdx)?.books?.getOrNull(bookIdx)
        }
    }

    /**
     * Defaults are computed at call time from getAbsoluteBookIndex and verseIndex, then packed by
     * Ari.encode.
     */
    fun toAbsoluteIndex(book: Int = getAbsoluteBookIndex(bible), chapter: Int = verseIndex, verse: Int): Int
    {
        return yuku.alkitab.util.Ari.encode(book, chapter, verse)
    }

    fun select(part: Int,
               book: Int,
               chapter: Int,
               verse: Int = 0)
    {
        // Tracks whether any index changed. Only then does clamping run, and listeners are
        // notified either way with scrollToTop false.
        var h = false

        if(partIndex != part)
        {
            partIndex = part
            currentPart = null
            h = true
        }

        if(chapterIndex != book)
        {
            chapterIndex = book
            // Dropping the cached book makes loadBook skip its same-book shortcut.
            currentBook = null
            h = true
        }

        if(verseIndex != chapter)
        {
            verseIndex = chapter
            h = true
        }

        if(h)
            clampIndices()

        notifyListeners(false, h, verse)
    }

    /**
     * Moves to a part, book and chapter; listeners get the verse to show.
     */
    fun jumpTo(part: Long, book: Long, chapter: Int, verse: Int)
    {
        // toInt narrows the Long values, so values outside the Int range wrap.
        select(part.toInt(), book.toInt(), chapter, verse)
    }

    /**
     * Opens and attaches the encrypted source on first use, then indexes its books with
     * getAbsoluteBookIndex; an out-of-range index gives null.
     */
    fun findBook(b: Bible): yuku.alkitab.model.Book?
    {
        if (!b.isReadable)
            return null

        if(b.encryption == null)
        {
            b.encryption = JavaUtils.openYesBible(b.language!!)
            BibleFileParser.attachResource(b, b.encryption)
        }

        val d = getAbsoluteBookIndex(b)

        return b.encryption?.getBooks()?.getOrNull(d)
    }

    fun getCurrentBook(): Book?
    {
        if(currentBook == null)
            loadBook(chapterIndex)

        return currentBook
    }

    fun setVerseIndex(index: Int)
    {
        verseIndex = index
    }

    fun setOnLoaded(function: () -> Unit)
    {
        onLoaded = function
    }

    fun addListener(listener: (Boolean, Boolean, Int) -> Unit)
    {
        listeners.add(listener)
    }

    /**
     * Indices 39 and up drop by 39, so 40 gives 1, while 10 stays 10.
     */
    fun toNewTestamentIndex(globalBookIndex: Int): Int {
        return if(globalBookIndex < 39) globalBookIndex else globalBookIndex - 39
    }

    /**
     * Copies only the three indices and keeps this navigator's Bible, clamping against it.
     */
    fun copyFrom(navigator: ChapterNavigator,
                 notify: Boolean = false)
    {
        partIndex = navigator.partIndex
        chapterIndex = navigator.chapterIndex
        verseIndex = navigator.verseIndex

        clampIndices()

        if(notify)
            notifyListeners(true, true, 0)
    }
}
