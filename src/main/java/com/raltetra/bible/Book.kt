/*
 * Describes one book of a Bible: its name, chapter count, owning Part and position, with a display
 * name that prefers the codename. It parcels its Part inline, so Part.CREATOR must read back
 * exactly what Part.writeToParcel writes. The companion and BookReferenceFormatter build chapter
 * references from a name and a number.
 */
package com.raltetra.bible

import android.os.Parcel
import android.os.Parcelable

class Book : Parcelable {
    val name: String
    val chapterCount: Int
    val part: Part
    private val codename: String
    val pos: Int
    /**
     * Only stored through setLabel. It is not compared, hashed or parceled, so it is lost when a
     * book crosses a parcel.
     */
    private var label: String? = null
    /**
     * A blank codename falls back to the name: name "Genesis" with codename "" or "  " gives
     * "Genesis".
     */
    val displayName: String
        get() = if (codename.isBlank()) name else codename

    constructor(name: String, chapters: Int, part: Part, codename: String, pos: Int) {
        this.name = name
        this.chapterCount = chapters
        this.part = part
        this.codename = codename
        this.pos = pos
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    /**
     * The Bible's name (the label a parsed book carries) and the book's name feed the hash, so
     * equal books hash alike with or without a label.
     */
    override fun hashCode(): Int {
        return (part.bible.name + "/" + name).hashCode()
    }

    /**
     * Compares all five constructor fields. The label plays no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Book) return false

        return name == other.name &&
               chapterCount == other.chapterCount &&
               part == other.part &&
               codename == other.codename &&
               pos == other.pos
    }

    override fun toString(): String {
        return "Book(name=$name, chapters=$chapterCount, part=$part, codename=$codename, pos=$pos)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Part is written in place, between the chapter count and the codename, and createFromParcel
     * reads it back at that same point.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(chapterCount)
        part.writeToParcel(dest, 0)
        dest.writeString(codename)
        dest.writeInt(pos)
    }

    class BookCreator : Parcelable.Creator<Book> {

        /**
         * Reads the fields back in write order. The label is not restored.
         */
        override fun createFromParcel(source: Parcel): Book {
            return Book(source.readString(),
                source.readInt(),
                Part.CREATOR.createFromParcel(source),
                source.readString(),
                source.readInt())
        }

        override fun newArray(size: Int): Array<Book?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Book> = BookCreator()
        /**
         * Joins with one space, so ("Psalms", 23) gives "Psalms 23".
         */
        fun formatName(bookName: CharSequence, number: Int): String {
            return "$bookName $number"
        }

    }

    /** A reference to a chapter, "John 3". */
    object BookReferenceFormatter {
        /**
         * Static so Java callers need no INSTANCE field. It only delegates to formatName.
         */
        @JvmStatic
        fun format(bookName: CharSequence, chapter: Int): String = formatName(bookName, chapter)
    }
}
