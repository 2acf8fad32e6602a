/*
 * On confirmation, redraws the listener's verse in the image activity and then clears the drawing
 * view's selection when that view is not null.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class ResetTextDialogListener(private val owner:ResetTextClickListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        owner.activity.drawVerse(owner.verse)
        owner.activity.drawingView?.clearSelection()
    }

}
