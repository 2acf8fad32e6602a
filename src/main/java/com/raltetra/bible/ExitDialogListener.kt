package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l

/**
 * Finishes the activity and ignores the dialog and action arguments.
 */
class ExitDialogListener (private val activity: MainActivity): l.j_2 {
    override fun a(dialog: l, which: c_2) {
        activity.finish()
    }
}
