package com.raltetra.bible

import android.widget.Toast
import b.a.a.c_2
import b.a.a.l

class PermissionErrorListener2(private val owner: RationaleDialogListener) : l.j_2 {
    override fun a(dialog: l, action: c_2) {
        // The message comes from a fixed string, not a string resource.
        val toast = Toast.makeText(owner.owner.context,"Permission Error", Toast.LENGTH_SHORT)
        toast.show()
    }
}
