/*
 * On confirmation, sorts the verse's highlights and writes the verse to the highlights table, then
 * asks the optional adapter to redraw it. With no App instance, the save is skipped but the redraw
 * still runs.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class AddHighlightListener(private val verse: Verse,
                           private val callback: VerseAdapter2?): MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        App.instance?.let {
            AppDatabase.getInstance(it).use {
                verse.highlights.sort()
                updateOrInsert("highlights", null, verse)
            }
        }
        callback?.refreshVerse(verse)
    }
}
