/*
 * Dialog button callback that, only when its button is pressed, replaces the verse's highlights
 * with the given list and sets its highlight colour.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.util.ArrayList

class HighlightApplyCallback(
    private val verse: Verse,
    private val highlights: ArrayList<Highlight>,
    private val newColor: Int
) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        verse.highlights.clear()
        verse.highlights.addAll(highlights)
        verse.highlightColor = newColor
    }
}
