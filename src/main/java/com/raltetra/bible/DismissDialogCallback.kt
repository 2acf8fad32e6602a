package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l

/**
 * Stateless, so one shared instance serves every dialog.
 */
internal object DismissDialogCallback : l.j_2 {
    override fun a(dialog: l, which: c_2)
    {
        dialog.dismiss()
    }

}
