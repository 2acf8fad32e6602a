/*
 * Dialog callback that copies the text editor's current selection range into the activity's
 * selection and then draws the chosen verse.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class ImageSelectionListener(val activity: ImageCreaterActivity, val verse: Verse)
    : MaterialDialog.SingleButtonCallback
{
    override fun onClick(dialog: MaterialDialog, which: DialogAction)
    {
        // textEditor must be set when the button is pressed; the !! throws otherwise.
        activity.selection
                            .apply { set(activity.textEditor!!.selectionStart, activity.textEditor!!.selectionEnd) }

        activity.drawVerse(verse)
    }
}
