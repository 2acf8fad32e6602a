/*
 * Holds the descriptive fields of one Bible and carries them between Android components as a
 * Parcelable. Equality and hashing cover every constructor field but leave out cached, so two
 * entries differing only in that flag still match. writeToParcel and BibleMetadataCreator must
 * keep the same field order, since a parcel is read back by position.
 */
package com.raltetra.bible

import android.os.Parcel
import android.os.Parcelable

class BibleMetadata : Parcelable {
    val name: String
    val shortName: String?
    private val longCopyright: String
    val shortCopyright: String
    /**
     * Nullable, but init sets it to false, and isDownloaded counts only true. It is not written to
     * the parcel, so a copy rebuilt from one starts as false.
     */
    var cached: Boolean? = null
    private val version: Int
    private val font: String
    private val assetPath: String
    private val extPath: String

    init {
        this.cached = false
    }

    constructor(name: String, short: String?, version: Int, font: String,
                assetPath: String, extPath: String, longCopyright: String,
                shortCopyright: String) {
        this.name = name
        this.shortName = short
        this.version = version
        this.font = font
        this.assetPath = assetPath
        this.extPath = extPath
        this.longCopyright = longCopyright
        this.shortCopyright = shortCopyright
    }

    /** The copyright line shown under each chapter. */
    val copyright: String
        get() = longCopyright

    /** Bibles that are not in the assets read their chapter files from storage. */
    fun isDownloaded(): Boolean = cached == true

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is BibleMetadata) {
            return false
        }

        // Compares every constructor field but not cached, which keeps equals in step with
        // hashCode.
        return name == other.name &&
               shortName == other.shortName &&
               version == other.version &&
               font == other.font &&
               assetPath == other.assetPath &&
               extPath == other.extPath &&
               longCopyright == other.longCopyright &&
               shortCopyright == other.shortCopyright
    }

    /**
     * Folds the same fields as equals with the usual multiplier 31, using 0 for a null shortName.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (shortName?.hashCode() ?: 0)
        result = 31 * result + version
        result = 31 * result + font.hashCode()
        result = 31 * result + assetPath.hashCode()
        result = 31 * result + extPath.hashCode()
        result = 31 * result + longCopyright.hashCode()
        result = 31 * result + shortCopyright.hashCode()
        return result
    }

    override fun toString(): String {
        return "BibleMetadata(" +
               "name=$name, " +
               "shortName=$shortName, " +
               "version=$version, " +
               "font=$font, " +
               "assetPath=$assetPath, " +
               "extPath=$extPath, " +
               "longCopyright=$longCopyright, " +
               "shortCopyright=$shortCopyright)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.shortName)
        dest.writeInt(this.version)
        dest.writeString(this.font)
        dest.writeString(this.assetPath)
        dest.writeString(this.extPath)
        dest.writeString(this.longCopyright)
        dest.writeString(shortCopyright)
    }

    class BibleMetadataCreator : Parcelable.Creator<BibleMetadata> {

        /**
         * Reads in write order. Every string except shortName is asserted non-null, so a parcel
         * holding null in any of those slots throws NullPointerException.
         */
        override fun createFromParcel(source: Parcel): BibleMetadata {
            return BibleMetadata(source.readString()!!,
                source.readString(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!)
        }

        override fun newArray(size: Int): Array<BibleMetadata?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Exposed as a static field because Android looks up a Parcelable's creator by the field
         * name CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BibleMetadata> = BibleMetadataCreator()
    }
}
