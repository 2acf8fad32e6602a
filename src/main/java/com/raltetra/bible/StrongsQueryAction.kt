/*
 * Fills the Strongs activity's title and description for one Strong's number, reading the strongs2
 * table from a database handed in by the caller. A numeric-only query sets the shared flag, which
 * adds a note to the title. A null or blank raw number shows an error text and returns before any
 * query. Otherwise it stores the accent color as hex, the query as the current reference and the
 * number as the action bar subtitle. It then shows the lemma, transliteration, pronunciation and
 * highlighted description, or a no-match text.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import kotlin.jvm.internal.Ref

internal class StrongsQueryAction internal constructor(private val activity: StrongsActivity,
                                      private val query: String,
                                      private val numericFlag: Ref.BooleanRef,
                                      private val rawNumber: String?,
                                      private val strongsNumber: String) : (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) {

        if (KotlinHelpers.isNumericTag(query)) {
            numericFlag.element = true
        }

        // The test is true both when rawNumber is null and when it is blank.
        if (rawNumber?.isBlank() != false) {
            Log.e("STRONGS", "error num = $rawNumber")
            activity.titleView?.setText("Invalid Request.")
            activity.descriptionView?.setText(BibleTextUtils.fromHtmlText("Try an other keyword...<br><b>ONLY USE STRONG'S NUMBERS TO SEARCH</b><br>- for Greek use <b>Gxxxx</b><br>- for Hebrew <b>Hxxxx</b><br>where <b><i>xxxx</b></i> indicate numeric digits"))
            return
        }

        // Masking drops the alpha byte, so an accent of 0xFF3366CC is formatted as #3366CC.
        val color = App.skin.accentColor and 0x00FFFFFF

        activity.hexColor = String.format("#%06X", color)

        activity.currentReference = query

        activity.supportActionBar?.setSubtitle(strongsNumber)

        // Looks up strongsNumber, not the query, and uses only the first matching row.
        val cursor = db.query("strongs2", null, "number=?", arrayOf(strongsNumber), null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                activity.titleView?.setText(BibleTextUtils.fromHtmlText("${if (numericFlag.element) "<small><b>*</b>Because your request contains only numbers without <b>H</b> or <b>G</b> prefix, we show you <b>Greek(New Testament)</b> results.</small><br><br>" else ""}<font color='${activity.hexColor}' ><b> ${if (activity.isHebrew) "Hebrew" else "Greek"}:  </font></b>${cursor.getString(cursor.getColumnIndex("lemma"))}<br><font color='${activity.hexColor}' ><b>Transliteration:  </b></font>${cursor.getString(cursor.getColumnIndex("xlit"))}<br/><font color='${activity.hexColor}' ><b>Pronunciation:  </b></font>${cursor.getString(cursor.getColumnIndex("pronounce"))}"))
                activity.descriptionView?.setText(StrongsActivity.highlightStrongs(cursor.getString(cursor.getColumnIndex("description")), activity.hexColor, activity.spanClickListener))
            } else {
                activity.titleView?.setText("No Match Found.")
                activity.descriptionView?.setText(BibleTextUtils.fromHtmlText("Try an other keyword<br>- for Greek use <b>Gxxxx</b><br>- for Hebrew <b>Hxxxx</b><br>where <b><i>xxxx</b></i> indicate numeric digits"))
            }
            cursor.close()
        }
    }
}
