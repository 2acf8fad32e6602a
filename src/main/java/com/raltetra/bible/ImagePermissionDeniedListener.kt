package com.raltetra.bible

import android.widget.Toast

/**
 * Listener that handles what happens when permission is denied.
 */
internal class ImagePermissionDeniedListener(val activity: ImageCreaterActivity)
    : b.c.a.a.a.c_2
{
    // Only a short toast; no retry is offered.
    override fun a(result: b.c.a.a.c_2)
    {
        Toast.makeText(activity,
                       "Permission Denied",
                       Toast.LENGTH_SHORT)
             .show()
    }
}
