/*
 * Dialog button callback that finishes the main activity, whichever button action is passed.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class ExitDialogListener (private val activity: MainActivity): MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        activity.finish()
    }
}
