package com.raltetra.bible

import b.a.a.l
import b.c.a.a.c_2

internal class RationaleDialogListener(private val owner: ImageCreaterClickListener) : b.c.a.a.a.b_2 {

    override fun a(result: c_2) {
        // Shows an explanation dialog. GRANT passes the result to DismissClickListener, and STILL
        // DENY goes to PermissionErrorListener2.
        l.a_2(owner.activity).apply {
            e("Permission Required")
            a("This app needs permission to write on external storage to save images with verse. Grant us this permission?")
            d("GRANT")
            c(DismissClickListener(result))
            b("STILL DENY")
            a(PermissionErrorListener2(this@RationaleDialogListener))
            // Calls d() last, after every text and listener is set.
            d()
        }
    }
}
