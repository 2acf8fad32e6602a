package com.raltetra.bible

internal class CompletionListener(private val callback: b.c.a.a.c_2) : b.a.a.l.j_2 {
    override fun a(dialog: b.a.a.l, action: b.a.a.c_2) {
        // Runs the callback whatever dialog action was chosen.
        callback.a()
    }
}
