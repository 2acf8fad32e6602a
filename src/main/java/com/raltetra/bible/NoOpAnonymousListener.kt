package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/*
Some dialog buttons don't need a definition of an action.
 */
internal object NoOpAnonymousListener  : MaterialDialog.SingleButtonCallback {
    /**
     * Does nothing; used where a button needs a listener but no action.
     */
    override fun onClick(materialDialog: MaterialDialog, which: DialogAction) {}
}
