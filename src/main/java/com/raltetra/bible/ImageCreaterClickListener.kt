/*
 * On click, starts a runtime permission request. It registers ResetImageFunction for a grant,
 * RationaleDialogListener for a denial and PermissionErrorListener for a permanent denial, each
 * given this listener.
 */
package com.raltetra.bible

import android.view.View
import com.github.florent37.runtimepermission.kotlin.askPermission

internal class ImageCreaterClickListener(val activity: ImageCreaterActivity) : View.OnClickListener {
    override fun onClick(v: View)
    {
        val request = activity.askPermission(acceptedblock = ResetImageFunction(this)).runtimePermission
        request.onDenied(RationaleDialogListener(this))
        request.onForeverDenied(PermissionErrorListener(this))
    }
}
