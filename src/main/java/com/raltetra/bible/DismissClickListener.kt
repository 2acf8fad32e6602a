package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Dialog button handler that invokes the wrapped callback.
 */
class DismissClickListener(private val callback:b.c.a.a.c_2) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        callback.a()
    }
}
