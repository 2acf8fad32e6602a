/*
 * Dialog button callback that finishes the image activity; the empty let turns the result into
 * Unit.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class DialogFinishListener(private val activity: ImageCreaterActivity) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) =  activity.finish().let {  }
}
