package com.raltetra.bible

import com.github.florent37.runtimepermission.PermissionResult

internal class DismissListener internal constructor(private val result: PermissionResult) : b.a.a.l.j_2 {
    override fun a(dialog: b.a.a.l, which: b.a.a.c_2) {
        // Asks again through the held result; the dialog passed in is not used.
        result.askAgain()
    }
}
