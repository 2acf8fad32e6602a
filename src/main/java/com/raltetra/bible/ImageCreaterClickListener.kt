package com.raltetra.bible

import android.view.View
import permissions.runtime.c_2

internal class ImageCreaterClickListener(val activity: ImageCreaterActivity) : View.OnClickListener {
    override fun onClick(v: View)
    {
        // Permission request with an empty permission list. Separate listeners handle granted,
        // denied and forever denied.
        val request = c_2.a(activity, emptyArray<String>(), PermissionGrantedListener(this)).a()
        request.a(PermissionDeniedListener(this))
        request.a(PermissionForeverDeniedListener(this))
    }
}
