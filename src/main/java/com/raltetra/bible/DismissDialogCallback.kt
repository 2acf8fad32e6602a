/*
 * A single shared, stateless button handler that dismisses its dialog whatever button was pressed.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction)
    {
        dialog.dismiss()
    }

}
