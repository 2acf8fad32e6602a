/*
 * Holds one Bible verse with its reference, note and highlight state, plus display data for search
 * results and cross-references. The eight constructor properties alone define equality, hashing
 * and the parcel form, while the other vars travel only through getContentValue or not at all.
 * getContentValue turns the verse into a database row, stamping the current time and packing
 * highlight ranges into col3. Title and footnote flags are derived from the text at construction
 * and change only when updateIfTitle is called again.
 */
package com.raltetra.bible

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.SparseArray
import com.google.gson.annotations.Expose

data class Verse(
    @Expose var verseNum: String = "",
    @Expose var verse: String = "",
    @Expose val chapter: Int = 1,
    @Expose val spanned: Boolean = false,
    @Expose val bookIndex: Int = 0,
    @Expose val partIndex: Int = 0,
    @Expose val bibleName: String? = "",
    @Expose val bookName: String? = "",

    )
    : Parcelable {

    var ari = 0
    @Expose
    var dateAdded = 0L;
    @Expose
    var note: String? = ""
    var preservedVar3 = ""
    /**
     * Written as column col4 by getContentValue, and preservedVar5 as col5.
     */
    var preservedVar4 = ""
    var preservedVar5 = ""
    @Expose
    var titleCategory: String? = ""
    var footnote = ""
    var footNoteIndex: Int = -1
    var strongsNumber: String? = null
    var isTitle = false
        private set
    var isFootNote = false
        private set

    /**
     * Runs after the property initializers above it (isTitle and isFootNote among them) but before
     * highlightColor is initialized further down; declaration order decides init order in Kotlin.
     */
    init {
        updateIfTitle()
    }

    /**
     * Zero means no whole-verse highlight; isHighLighted also counts any entries in highlights.
     */
    @Expose
    var highlightColor = 0
    val highlights = ArrayList<HighlightData>()

    // for search results
    var searchResultType = 0
    var searchResultText: Spanned? = null
    var smartSearchResult = false
    var htmled: SpannableStringBuilder? = null
    var xrefdata: SpannableStringBuilder? = null
    var footnoteSparce: SparseArray<String>? = null
    var kjvStrongs = ""
    var showxref = false
    var dismissStrongs = false
    var iSyesBible = false

    // highlight ranges as "start,end,color" entries joined by "@"
    private val highlightDataString: String
        get() {
            // An empty list yields an empty string for col3, never null.
            if (highlights.isEmpty()) return ""
            val sb = StringBuilder()
            var i = 0
            for (hb in highlights) {
                if (i > 0) sb.append("@")
                // Two ranges (0,5,1) and (10,12,2) give "0,5,1@10,12,2".
                sb.append(hb.start).append(",").append(hb.end).append(",").append(hb.color)
                i++
            }
            return sb.toString()
        }

    fun getContentValue(): ContentValues {
        val values = ContentValues()
        values.put("title", titleCategory)
        values.put("partIndex", partIndex)
        values.put("bookIndex", bookIndex)
        values.put("chapter", chapter)
        values.put("verse", verse)
        values.put("note", note)
        values.put("highlight", highlightColor)
        values.put("bible_name", bibleName)
        values.put("verseNum", verseNum)

        // The row time is taken at each call, not from dateAdded.
        values.put("time", System.currentTimeMillis().toString())
        values.put("col2", bookName)
        values.put("col3", highlightDataString)
        values.put("col4", preservedVar4)
        values.put("col5", preservedVar5)
        return values
    }

    fun isHighLighted(): Boolean {
        return highlightColor != 0 || highlights.isNotEmpty()
    }

    fun updateIfTitle() {
        // A blank verseNum, including one that is only spaces, marks a title, so a footnote line
        // with an empty verseNum is a title as well.
        isTitle = verse.indexOf("📖") >= 0 || verseNum.isBlank()
        val oti = verse.indexOf('[')
        val zwsp = verse.indexOf(8203.toChar())
        // A footnote needs '[' or a zero-width space at index 0 or 1 and an empty verseNum; for
        // example "[a] note" with verseNum "" gives oti 0, so isFootNote is true.
        isFootNote = (((oti >= 0) && (1 >= oti)) || ((zwsp >= 0) && (1 >= zwsp))) && verseNum.isEmpty()
    }

    override fun toString(): String {
        // The replace removes every case-sensitive occurrence of verseNum anywhere in the text,
        // then the result is wrapped in curly quotes and followed by a new line and the formatted
        // reference.
        return "“" + ImageCreaterActivity.trimmer.trim(
            stripSpecialChars(
                verse.replace(
                    verseNum,
                    "",
                    false
                )
            )
        ) + "”\n   —" + BibleTextUtils.formatReference(
            this
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Verse)
            return false

        // Note, highlights, dates and display fields are ignored, so verses differing only in
        // those compare equal; hashCode must use the same fields.
        if (verseNum != other.verseNum || verse != other.verse || chapter != other.chapter || spanned != other.spanned || bookIndex != other.bookIndex || partIndex != other.partIndex || bibleName != other.bibleName || bookName != other.bookName)
            return false

        return true
    }

    override fun hashCode(): Int {
        // Null bibleName or bookName adds 0 below, matching equals treating two nulls as equal.
        var result = verseNum.hashCode()
        result = 31 * result + verse.hashCode()
        result = 31 * result + chapter
        result = 31 * result + (if (spanned) 1 else 0)
        result = 31 * result + bookIndex
        result = 31 * result + partIndex
        result = 31 * result + (bibleName?.hashCode() ?: 0)
        result = 31 * result + (bookName?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the constructor properties are written, in the exact order createFromParcel reads
        // them; note, highlights and the other vars are lost across a parcel.
        dest.writeString(verseNum)
        dest.writeString(verse)
        dest.writeInt(chapter)
        dest.writeInt(if (spanned) 1 else 0)
        dest.writeInt(bookIndex)
        dest.writeInt(partIndex)
        dest.writeString(bibleName)
        dest.writeString(bookName)
    }

    internal class VerseCreator : Parcelable.Creator<Verse> {
        override fun createFromParcel(source: Parcel): Verse {
            // The new Verse runs its init block, so isTitle and isFootNote are recomputed from the
            // read text.
            return Verse(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt() != 0,
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<Verse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Verse> = VerseCreator()
    }
}
