/*
 * Helpers for verse lookup and database access. They cover a null-safe SparseArray emptiness
 * check, formatting and text cleanup handed to util classes, and loading one verse by its ari.
 * SQLiteDatabase extensions read and write rows of the highlights table and read the indexr
 * cross-reference tables. The query helpers catch SQLiteException, print it, and return null or 0
 * instead of throwing.
 */
package com.raltetra.bible

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.SparseArray
import com.raltetra.bible.util.JavaUtils
import yuku.alkitab.util.Ari

/**
 * A null array counts as empty, so callers need no separate null check.
 */
fun SparseArray<*>?.isNullOrEmpty(): Boolean {

    return isSparseArrayEmpty(this)
}

private fun isSparseArrayEmpty(array: SparseArray<*>?): Boolean {
    return array == null || array.size() == 0
}

fun formatVerse(v: Verse, version: String? = null, keys: String? = null): String {
    return com.raltetra.bible.util.VerseFormatter.format(v, version, keys)
}

fun String.removeYesFormating(): String {
    return JavaUtils.removeSpecialCharacters(this, true, null, null)
}

/**
 * Looks up a row by the five-part verse key through getVerseFromDB. A count above 0 updates that
 * row, and anything else inserts a new one. A failed query returns null, counts as 0, and so leads
 * to an insert.
 */
fun SQLiteDatabase.updateOrInsert(table: String, columns: String?, vers: Verse)
{
    val count = getVerseFromDB(vers, 1)?.let {
        val count = it.count

        // The cursor is closed as soon as its count is read.
        it.close()

        count
    } ?: 0

    if (count > 0)
    {
        update(table, vers.getContentValue(), "partIndex= ? AND bible_name = ? AND bookIndex =? AND chapter =? AND verseNum =?",
            arrayOf("${vers.partIndex}", vers.bibleName,
                "${vers.bookIndex}", "${vers.chapter}", vers.verseNum))
    }
    else
    {
        insert(table, columns, vers.getContentValue())
    }
}

/**
 * The row is matched by id alone, whatever key values the verse holds.
 */
fun SQLiteDatabase.updatebyid(table: String, columns: String?, vers: Verse, id: Int)
{
    update(table, vers.getContentValue(), "id = ?", arrayOf("$id"))
}

/**
 * The shared verse reader is pointed at this bible only when it is a different object. The part,
 * book and chapter are then selected from the ari before loading.
 */
fun getVerse(bible: Bible?, ari: Int): Verse? {
    val book = Ari.toBook(ari)
    val chapter = Ari.toChapter(ari)

    val reader = App.instance().verseReader()
    if (reader.bible !== bible) reader.setBible(bible)
    reader.select(
         BookMapping.partIndex(book, bible),
         BookMapping.bookIndex(book, bible),
         chapter)

    // bible must not be null here, or the !! throws. Readable bibles use the indexed loader, and
    // all others use loadVerse.
    return if (bible!!.isReadable) {

        VerseLoader.loadIndexedVerse(bible, reader, ari, true)
    }
    else {

        VerseLoader.loadVerse(ari, bible, reader, true)
    }
}

fun SQLiteDatabase.getVerseFromDB(vers: Verse, limit: Int): Cursor?
{
    return try {
        // A limit of 1 or more caps the row count. Below 1 there is no LIMIT clause, so 0 returns
        // every matching row.
        if (limit >= 1) {
            this.query(
                "highlights", null, "partIndex= ? AND bible_name = ? AND bookIndex =? AND chapter =? AND verseNum =?",
                arrayOf("${vers.partIndex}", vers.bibleName,
                    "${vers.bookIndex}", "${vers.chapter}", vers.verseNum),
                null, null, null, "$limit")
        } else {
            this.query(
                "highlights", null, "partIndex= ? AND bible_name = ? AND bookIndex =? AND chapter =? AND verseNum =?",
                arrayOf("${vers.partIndex}", vers.bibleName,
                "${vers.bookIndex}", "${vers.chapter}", vers.verseNum),
                null, null, null)
        }
    } catch (e: SQLiteException) {
        e.printStackTrace()
        null
    }
}

/**
 * Counts indexr_availablity rows whose from_end equals the ari. A query error returns 0.
 */
fun SQLiteDatabase.getXrefCount(endAri: Int): Int
{
    return try {
        DatabaseUtils.queryNumEntries(this, "indexr_availablity",
                                      "from_end='$endAri'")
            .toInt()
    }
    catch (e: SQLiteException) {
        e.printStackTrace()
        0
    }
}

fun SQLiteDatabase.getXrefForAri(
    endAri: Int,
    limit: Int = 8,
    justcount: Boolean = false
): Cursor?
{
    return try {

        // justcount only checks presence: it returns at most one availability row, not a count.
        if (justcount)
        {
            query("indexr_availablity", null, "from_end= ?", arrayOf("$endAri"),
                  null, null, null, "1")
        }
        else
        {

            // Otherwise returns up to limit cross-references with weight above 3, heaviest first;
            // the default limit is 8.
            query("indexr",
                  null, "from_end = '$endAri' and weight > 3",
                  null, null, null,
                  "weight desc", "$limit")
        }
    }
    catch (e: SQLiteException)
    {
        e.printStackTrace()
        null
    }
}
