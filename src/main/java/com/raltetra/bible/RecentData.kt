/*
 * Holds one recently read position (Bible, book, chapter, verse, part and book index) and converts
 * it to and from a database row. toContentValues and fromCursor use the same companion column
 * names, so a row written by one reads back through the other. equals and hashCode cover all six
 * fields, while toString shows only book, chapter and Bible name.
 */
package com.raltetra.bible

import android.content.ContentValues
import android.database.Cursor

class RecentData(val bibleName: String,
								 val bookName: String,
								 var verseIndex: Int,
								 val chapter: Int,
								 val partIndex: Int,
								 val bookIndex: Int) {

	fun toContentValues(): ContentValues {
		val cv = ContentValues()
		cv.put(DB_BOOK, bookName)
		cv.put(DB_BIBLE, bibleName)
		cv.put(DB_CHAPTER, chapter)
		cv.put(DB_VERSE_INDEX, verseIndex)
		cv.put(DB_PART_INDEX, partIndex)
		cv.put(DB_BOOK_INDEX, bookIndex)
		return cv
	}

	/**
	 * Built once at construction and leaves out verseIndex, so the text stays correct after
	 * verseIndex changes.
	 */
	private val toStr: String = "$bookName $chapter [$bibleName]"

	override fun toString(): String {
		return toStr
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other is RecentData) {
			if (bibleName == other.bibleName &&
					bookName == other.bookName &&
					verseIndex == other.verseIndex &&
					chapter == other.chapter &&
					partIndex == other.partIndex &&
					bookIndex == other.bookIndex) return true
		}
		return false
	}

	/**
	 * Combines the same six fields that equals compares, multiplying by 31 at each step, so equal
	 * objects hash alike.
	 */
	override fun hashCode(): Int {
		var result = bibleName.hashCode()
		result = 31 * result + bookName.hashCode()
		result = 31 * result + verseIndex
		result = 31 * result + chapter
		result = 31 * result + partIndex
		result = 31 * result + bookIndex
		return result
	}

	/**
	 * Column names are private constants exposed through read-only getters, so the writer and the
	 * reader always use the same strings.
	 */
	companion object {
		private val DB_BIBLE = "bible_name"
		val bibleColumn: String
			get() = DB_BIBLE
		private val DB_BOOK = "book_name"
		val bookColumn: String
			get() = DB_BOOK
		private val DB_VERSE_INDEX = "verse_index"
		val verseIndexColumn: String
			get() = DB_VERSE_INDEX
		private val DB_CHAPTER = "chapter"
		val chapterColumn: String
			get() = DB_CHAPTER
		private val DB_BOOK_INDEX: String = "book_index"
		val bookIndexColumn: String
			get() = DB_BOOK_INDEX
		private val DB_PART_INDEX: String = "part_index"
		val partIndexColumn: String
			get() = DB_PART_INDEX

		/**
		 * Reads the cursor's current row, so the cursor must already sit on a row and its
		 * projection must include all six columns; getColumnIndex returns -1 for a missing column.
		 */
		fun fromCursor(c: Cursor): RecentData {
			val bibleName = c.getString(c.getColumnIndex(bibleColumn))
			val bookName = c.getString(c.getColumnIndex(bookColumn))
			val verseIndex = c.getInt(c.getColumnIndex(verseIndexColumn))
			val chapter = c.getInt(c.getColumnIndex(chapterColumn))
			val partIndex = c.getInt(c.getColumnIndex(partIndexColumn))
			val bookIndex = c.getInt(c.getColumnIndex(bookIndexColumn))
			return RecentData(bibleName, bookName, verseIndex, chapter, partIndex, bookIndex)
		}
	}
}
