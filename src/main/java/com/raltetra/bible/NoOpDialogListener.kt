package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/*
Some dialog buttons don't need a definition of an action.
 */
internal object NoOpDialogListener  : MaterialDialog.SingleButtonCallback {
    /**
     * Does nothing; used where a button needs a listener but no action.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {}
}
