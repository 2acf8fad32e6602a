package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class CompletionListener(private val callback: b.c.a.a.c_2) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        // Runs the callback whatever dialog action was chosen.
        callback.a()
    }
}
