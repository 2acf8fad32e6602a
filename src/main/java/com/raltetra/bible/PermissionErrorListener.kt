package com.raltetra.bible

import android.widget.Toast

/**
 * Listener to provide feedback if a permission request reports an error
 */
internal class PermissionErrorListener(private val this_: ImageCreaterClickListener) : b.c.a.a.a.c_2 {


    override fun a(c: b.c.a.a.c_2) {
        val message = "Permission Error"

        // The toast is shown on the activity held by the enclosing click listener.
        Toast.makeText(this_.activity, message, Toast.LENGTH_SHORT).show()
    }
}
