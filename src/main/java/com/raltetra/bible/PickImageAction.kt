package com.raltetra.bible

import android.content.Intent
import android.provider.MediaStore

internal class PickImageAction(private val activity: ImageCreaterActivity) : (b.c.a.a.c_2) -> Unit {
    override fun invoke(dialog: b.c.a.a.c_2) {
        // The chooser wraps the gallery pick; the result comes back through the activity's
        // pick-image request code.
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val finalIntent = Intent.createChooser(pickIntent, "PICK IMAGE")
        activity.startActivityForResult(finalIntent, activity.PICK_IMAGE_REQUEST)
    }
}
