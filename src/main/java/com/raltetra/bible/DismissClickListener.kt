package com.raltetra.bible

/**
 * Dialog button handler that invokes the wrapped callback.
 */
class DismissClickListener(private val callback:b.c.a.a.c_2) : b.a.a.l.j_2 {
    override fun a(dialog: b.a.a.l, which: b.a.a.c_2) {
        callback.a()
    }
}
