package com.raltetra.bible

import b.c.a.a.c_2
import com.afollestad.materialdialogs.MaterialDialog

internal class RationaleDialogListener(val owner: ImageCreaterClickListener) : b.c.a.a.a.b_2 {

    override fun a(result: c_2) {
        // Shows an explanation dialog. GRANT passes the result to DismissClickListener, and STILL
        // DENY goes to PermissionErrorListener2.
        MaterialDialog.Builder(owner.activity).apply {
            title("Permission Required")
            content("This app needs permission to write on external storage to save images with verse. Grant us this permission?")
            positiveText("GRANT")
            onPositive(DismissClickListener(result))
            negativeText("STILL DENY")
            onNegative(PermissionErrorListener2(this@RationaleDialogListener))
            // Calls show() last, after every text and listener is set.
            show()
        }
    }
}
