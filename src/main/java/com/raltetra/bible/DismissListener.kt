package com.raltetra.bible

internal class DismissListener internal constructor(private val dialog: b.c.a.a.c_2) : b.a.a.l.j_2 {
    override fun a(dialog: b.a.a.l, which: b.a.a.c_2) {
        // Closes the held dialog, not the one passed in.
        this.dialog.a()
    }
}
