/*
 * Bundles a chapter number with its prefix, path and optional Bible, part name and Book, and moves
 * them through Android parcels. equals and hashCode cover all six fields, so two chapters match
 * only when their nested Bible and Book match too. The nullable Bible and Book are parceled behind
 * a 1 or 0 marker, and ChapterCreator must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.raltetra.bible

import android.os.Parcel
import android.os.Parcelable

class Chapter : Parcelable {
    private val bible: Bible?
    private val book: Book?
    private val part: String?
    private val chapter: Int
    /**
     * The only string asserted non-null on reading, so a parcel carrying null here throws
     * NullPointerException in createFromParcel.
     */
    private val prefix: String
    private val path: String?

    constructor(chapter: Int,
                prefix: String,
                path: String?,
                bible: Bible?,
                part: String?,
                book: Book?) {
        this.chapter = chapter
        this.prefix = prefix
        this.path = path
        this.bible = bible
        this.part = part
        this.book = book
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Chapter) return false

        return  chapter == other.chapter &&
                prefix == other.prefix &&
                path == other.path &&
                bible == other.bible &&
                part == other.part &&
                book == other.book
    }

    /**
     * Starts from the chapter number and folds in each field with 31. Null fields add 0, in line
     * with equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = chapter
        result = 31 * result + prefix.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (bible?.hashCode() ?: 0)
        result = 31 * result + (part?.hashCode() ?: 0)
        result = 31 * result + (book?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Chapter(" +
                "chapter=$chapter, " +
                "prefix=$prefix, " +
                "path=$path, " +
                "bible=$bible, " +
                "part=$part, " +
                "book=$book)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(chapter)
        dest.writeString(prefix)
        dest.writeString(path)

        // Writes marker 1 followed by the Bible's own fields, or a lone 0. The reader checks the
        // marker before calling Bible.CREATOR.
        bible?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)

        dest.writeString(part)

        // Uses the same marker scheme as bible, so a missing book costs one int in the parcel.
        book?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
    }

    class ChapterCreator : Parcelable.Creator<Chapter> {

        override fun createFromParcel(source: Parcel): Chapter {
            // Kotlin evaluates arguments left to right, and that order keeps each readInt marker
            // right before the object it guards.
            return Chapter(
                    source.readInt(),
                    source.readString()!!,
                    source.readString(),
                    if (source.readInt() != 0) Bible.CREATOR.createFromParcel(source) else null,
                    source.readString(),
                    if (source.readInt() != 0) Book.CREATOR.createFromParcel(source) else null)
        }

        override fun newArray(size: Int): Array<Chapter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> = ChapterCreator()
    }
}
