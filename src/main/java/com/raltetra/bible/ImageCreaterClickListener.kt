package com.raltetra.bible

import android.view.View
import permissions.runtime.a

internal class ImageCreaterClickListener(val activity: ImageCreaterActivity) : View.OnClickListener {
    override fun onClick(v: View)
    {
        // Permission request with an empty permission list. Separate listeners handle granted,
        // denied and forever denied.
        val request = activity.a(acceptedblock = ResetImageFunction(this)).a()
        request.a(RationaleDialogListener(this))
        request.a(PermissionErrorListener(this))
    }
}
