/*
 * Saves the drawing as an image and shares it to one hard-coded app package, with a text link and
 * the file as a content URI. If the image can't be saved, it shows an error and stops. If the
 * package is missing, it only shows a toast. If the package is present but can't take the intent,
 * it falls back to the system chooser with the drawing view's temporary URI.
 */
package com.raltetra.bible

import android.content.ActivityNotFoundException
import android.content.Intent
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.Toast
import com.king.james.bible.kjv.offline.R

class ShareClickListener(private val activity: ImageCreaterActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        val toast = Toast.makeText(activity, "Saving...", Toast.LENGTH_SHORT)
        toast.show()
        val file = activity.drawingView?.saveImage(true);
        // A null file also comes back when the activity has no drawing view.
        if(file == null) {
            val toast = Toast.makeText(activity, "Permission Error", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        var packageName = "com.facebook.katana"
        if (activity.hasPackageInfo(packageName)) {
            var intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.setPackage("com.facebook.katana")
            intent.putExtra(Intent.EXTRA_TEXT,activity.getString(R.string.share_dynamic_link))
            // The authority must match the FileProvider declared for this app, or getUriForFile
            // throws.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,activity.packageName + ".fileprovider", file))
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                activity.startActivity(intent)
            }
            catch(e: ActivityNotFoundException) {
                val toast = Toast.makeText(activity, "Facebook is not installed", Toast.LENGTH_SHORT)
                toast.show()

                var share = Intent(Intent.ACTION_SEND)
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM,activity.drawingView?.tempUri);
                activity.startActivity(Intent.createChooser(share, "Share verse Image"));
            }
        } else {
            val toast = Toast.makeText(activity, "Facebook is not installed", Toast.LENGTH_SHORT)
            toast.show()
        }

    }
}
