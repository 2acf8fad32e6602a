package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l
import b.a.a.l.j_2

/**
 * Confirm action of a dialog that opens the settings screen.
 */
internal class OnDialogConfirmListener(private val activity: MainActivity) : j_2 {


    override fun a(dialog: l, which: c_2) {
        MainActivity.showSettings(activity)
    }
}
