/*
 * Models a named part of a bible, with its books, path, a private codename, the owning Bible and a
 * position, and lets it travel in a Parcel. equals and hashCode compare all six constructor
 * values. The parcel methods write and read those values in one fixed order.
 */
package com.raltetra.bible

import android.os.Parcel
import android.os.Parcelable

class Part(
    val name: String,
    val path: String,
    var books: ArrayList<Book>,
    private val codename: String,
    val bible: Bible,
    val position: Int
) : Parcelable {
    // Add state that changes on select
    var selected = false

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Part) return false

        if (name != other.name) return false
        if (path != other.path) return false
        if (books != other.books) return false
        if (codename != other.codename) return false
        if (bible != other.bible) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + books.hashCode()
        result = 31 * result + codename.hashCode()
        result = 31 * result + bible.hashCode()
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "Part(name=$name, path=$path, books=$books, codename=$codename, bible=$bible, pos=$position)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        // Books are written as a count followed by each book, which createFromParcel reads back
        // with repeat. This order must match the read order exactly.
        parcel.writeInt(books.size)
        books.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(codename)
        bible.writeToParcel(parcel, 0)
        parcel.writeInt(position)
    }

    companion object CREATOR : Parcelable.Creator<Part> {
        override fun createFromParcel(parcel: Parcel): Part {
            // Kotlin evaluates arguments left to right, so these reads follow the write order.
            return Part(
                parcel.readString(),
                parcel.readString(),
                ArrayList<Book>().apply{
                    repeat(parcel.readInt()) {
                        add(Book.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                Bible.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Part?> {
            return arrayOfNulls(size)
        }
    }
}
