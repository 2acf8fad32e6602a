/*
 * Once a permission result arrives, opens a chooser for picking an image from external media. The
 * chooser is started for a result under the activity's PICK_IMAGE_REQUEST code.
 */
package com.raltetra.bible

import android.content.Intent
import android.provider.MediaStore
import com.github.florent37.runtimepermission.PermissionResult

internal class PickImageAction(private val activity: ImageCreaterActivity) : (PermissionResult) -> Unit {
    override fun invoke(result: PermissionResult) {
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val finalIntent = Intent.createChooser(pickIntent, "PICK IMAGE")
        // The picked image comes back through the activity's onActivityResult under that code.
        activity.startActivityForResult(finalIntent, activity.PICK_IMAGE_REQUEST)
    }
}
