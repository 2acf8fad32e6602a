package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * "Don't Emphasize": drops the emphasized range and draws the verse as one text again.
 */
internal class ImageCreatorVerseListener(val activity: ImageCreaterActivity, val verse: Verse)
    : MaterialDialog.SingleButtonCallback
{
    override fun onClick(dialog: MaterialDialog, which: DialogAction)
    {
        // An empty range at 0 clears the emphasis before the verse is redrawn.
        activity.selection.set(0, 0)
        activity.drawVerse(verse)
    }
}
