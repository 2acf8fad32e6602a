/*
 * Opens the activity's settings whichever dialog button is pressed, since the DialogAction
 * argument is never checked.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class OnDialogConfirmListener(private val activity: MainActivity) : MaterialDialog.SingleButtonCallback {


    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        activity.showSettings()
    }
}
