/*
 * Models one Bible as a list of Parts holding Books, with metadata and runtime state, and turns
 * pairs of encoded verse positions into readable references. formatReference decodes both
 * positions with Ari, looks up book names through getBook and getBookName, and joins the book,
 * chapter and verse pieces. Only the five constructor values go through a Parcel. writeToParcel
 * writes them and BibleCreator reads them back in the same order, so in a parcelled copy file,
 * isReady, the data sources and the text fields start at their defaults.
 */
package com.raltetra.bible

import android.os.Parcel
import android.os.Parcelable
import com.raltetra.bible.model.BibleData
import com.raltetra.bible.model.BibleDataSource
import com.raltetra.bible.model.BibleOptions
import yuku.alkitab.util.Ari
import java.io.File

/**
 * A Bible is a collection of Parts.
 * It may be encrypted or not. It also has metadata and an associated File
 * object representing it on-disk.
 */
data class Bible(
        val name: String,
        val path: String,
        var parts: ArrayList<Part>,
        var metadata: BibleMetadata,
        val encrypted: Boolean) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bible> = BibleCreator()
    }

    /**
     * These properties are not in the constructor, so they are left out of the data class equals,
     * hashCode and copy, and they are not written to the Parcel.
     */
    var file: File?             = null
    var isReady: Boolean        = false

    var encryption: BibleDataSource? = null
    /** The module that verses of a module Bible are read from, opened on first use. */
    var yesBible: BibleDataSource? = null
    var language: BibleData? = null
    var options: BibleOptions? = null
    var description: String? = null
    var copyright: String? = null
    var credits: String? = null

    private var partCount: Int = 0
    private var part0Count: Int = 0
    private var part1Count: Int = 0
    private var part2Count: Int = 0
    private var totalBookCount: Int = 0

    var notice: String = ""
    var locale: String = "en"

    fun hasDescription() = !description.isNullOrBlank()

    /**
     * Only parts 0, 1 and 2 are counted, so with four parts the books of the fourth never reach
     * totalBookCount. When there are fewer parts, the counts for the missing indexes keep whatever
     * value they held before.
     */
    fun computeBookCounts() {
        partCount = parts.size

        for (i in 0 until partCount)  {
            when   (i) {
                0   ->   part0Count = parts[i].books.size
                1   ->   part1Count = parts[i].books.size
                2   ->   part2Count = parts[i].books.size
            }
        }

        totalBookCount = part0Count + part1Count + part2Count
    }


    /**
     * True when an encryption source or options is set, or when a language is set whose name is
     * not "ethiopia" in any letter case. A null language makes the middle test false.
     */
    val isReadable: Boolean get() =
            encryption != null || (language?.let { !it.name.equals("ethiopia", true) } ?: false) || options != null
    
    /**
     * Indexes 0 to 38 map to part 0 at the same index, and 39 and above map to part 1 after
     * subtracting 39, so 39 becomes part 1, book 0. Returns null when that part or book does not
     * exist.
     */
    private fun getBook(globalBookIndex: Int): Book? {
        val partIndex = if (globalBookIndex > 38) 1 else 0
        val bookIndex = if (globalBookIndex > 38) globalBookIndex - 39 else globalBookIndex

        if (parts.size <= partIndex || parts[partIndex].books.size <= bookIndex) {

            return null
        }

        return parts[partIndex].books[bookIndex]
    }

    /**
     * Returns "end" when the book is missing or the number lies outside 1 to the book's
     * chapterCount, and an empty string otherwise. formatReference passes the end chapter in as
     * the number.
     */
    private fun getVerseSuffix(globalBookIndex: Int, verse: Int): String  {
        val book = getBook(globalBookIndex)

        if (book == null || verse < 1 || verse > book.chapterCount) {
            return "end"
        }

        return ""
    }

    /**
     * A missing book is shown as "(unknown book)" instead of failing.
     */
    private fun getBookName(globalBookIndex: Int): String  {
        val book = getBook(globalBookIndex)
        return if (book != null) book.displayName else "(unknown book)"
    }

    fun formatReference(ari: Int, ariEnd: Int): String {
        // Step 1: Combine book name and chapter number
        var singleBook = false

        val bookChapterStart = Ari.toBookChapter(ari)
        val bookChapterEnd = Ari.toBookChapter(ariEnd)
        val bookStartPart: String
        val bookEndPart: String
        // When the start and end share book and chapter, the end side gets no book or chapter text
        // of its own, and singleBook later drops the colon before the end verse.
        if (bookChapterStart == bookChapterEnd) {
            singleBook = true
            val chapterStart = Ari.toChapter(ari)
            bookStartPart = Book.BookReferenceFormatter.format(getBookName(Ari.toBook(ari)), chapterStart)
            bookEndPart = ""
        }
        else {
            // Same book but different chapters: only the end chapter number is written, so
            // chapters 3 to 4 give format(name, 3) followed later by "4".
            if (Ari.toBook(ari) == Ari.toBook(ariEnd)) {
                val chapterStart = Ari.toChapter(ari)
                val chapterEnd = Ari.toChapter(ariEnd)

                bookStartPart = Book.BookReferenceFormatter.format(getBookName(Ari.toBook(ari)), chapterStart)
                bookEndPart = "" + chapterEnd
            }
            else {
                // Different books: each side is formatted in full with its own book name and
                // chapter.
                val bookstart = Ari.toBook(ari)
                val bookend = Ari.toBook(ariEnd)

                val chapterStart = Ari.toChapter(ari)
                val chapterEnd = Ari.toChapter(ariEnd)

                val firstRef = Book.BookReferenceFormatter.format(getBookName(bookstart), chapterStart)
                val secondRef = Book.BookReferenceFormatter.format(getBookName(bookend), chapterEnd)
                bookStartPart = firstRef
                bookEndPart = secondRef
            }
        }
        // Step 3: Add range en dash
        val enDash = if (ari == ariEnd) "" else "–"

        // Step 2: Add verse numbers
        val verseStart = Ari.toVerse(ari)
        val verseEnd = Ari.toVerse(ariEnd)

        // Bit flags: 2 means a start verse is given and 1 an end verse, with a verse number of 0
        // meaning none. The cases below match 0, 1, 2 and 3.
        val showVerseStart = 0x2
        val showVerseEnd = 0x1
        var showVerseFlags = 0

        if (verseStart != 0) {
            showVerseFlags = showVerseFlags or showVerseStart // set bit
        }
        if (verseEnd != 0) {
            showVerseFlags = showVerseFlags or showVerseEnd // set bit
        }

        val verseStartRef: String
        val verseEndRef: String

        when (showVerseFlags) {
            0            -> {
                verseStartRef = ""
                verseEndRef   = ""
            }
            // Only the end verse is given, so the start is shown as verse 1.
            showVerseEnd -> {
                verseStartRef  =  ":" + 1
                val colon      = if (singleBook) "" else ":"
                verseEndRef    =  colon + verseEnd
            }
            // Only the start verse is given, and the end side takes getVerseSuffix of the end book
            // and chapter, which is "end" when that chapter falls outside the book.
            showVerseStart -> {
                verseStartRef   = ":"  + verseStart
                val colon       = if (singleBook) "" else ":"
                verseEndRef     = colon + getVerseSuffix(Ari.toBook(ariEnd), Ari.toChapter(ariEnd))
            }
            // Both verses given. Example: same book, chapter 3 verse 16 to chapter 4 verse 2 gives
            // format(name, 3) + ":16" + "–" + "4" + ":2". A single verse, with ari equal to
            // ariEnd, gives only format(name, chapter) + ":16".
            showVerseStart or showVerseEnd -> {
                verseStartRef  =   ":"    + verseStart
                val colon      = if (singleBook) "" else ":"
                verseEndRef    = if (ari == ariEnd) { "" } else { colon + verseEnd }
            }
            else -> {
                verseStartRef =   ""
                verseEndRef   =   ""
            }
        }

        return bookStartPart + verseStartRef + enDash + bookEndPart + verseEndRef
    }

    override fun describeContents() = 0

    /**
     * The write order is name, path, part count, each part, metadata, then the encrypted flag as 1
     * or 0. It must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)

        parcel.writeInt(parts.size)
        for (part in parts) part.writeToParcel(parcel, 0)

        metadata.writeToParcel(parcel, 0)
        parcel.writeInt(if (encrypted) 1 else 0)
    }

    class BibleCreator : Parcelable.Creator<Bible> {
        override fun createFromParcel(parcel: Parcel): Bible {
            val name  = parcel.readString()
            val path  = parcel.readString()
            // Uses the part count written before the parts to read exactly that many back.
            var len   = parcel.readInt()
            var parts = ArrayList<Part>(len)
            while (len != 0) {
                parts.add(Part.CREATOR.createFromParcel(parcel))
                len--
            }
            val metadata = BibleMetadata.CREATOR.createFromParcel(parcel)
            val encrypted = parcel.readInt() != 0

            return Bible(name, path, parts, metadata, encrypted)
        }

        override fun newArray(size: Int) = arrayOfNulls<Bible>(size)
    }
}
