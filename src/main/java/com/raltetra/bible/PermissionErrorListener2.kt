/*
 * A dialog button callback that shows a short "Permission Error" toast on the activity reached
 * through owner.owner. It ignores the dialog and the action.
 */
package com.raltetra.bible

import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class PermissionErrorListener2(private val owner: RationaleDialogListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        val toast = Toast.makeText(owner.owner.activity,"Permission Error", Toast.LENGTH_SHORT)
        toast.show()
    }
}
