/*
 * Click listener that saves the drawn verse image and offers it to other apps through a share
 * chooser, with the app's share text attached.
 */
package com.raltetra.bible

import android.content.Intent
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.Toast

import com.king.james.bible.kjv.offline.R

import java.io.File

class ShareImageClickListener(private val activity: ImageCreaterActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val toast = Toast.makeText(activity, "Saving...", Toast.LENGTH_SHORT)
        toast.show()
        val file = activity.getDrawingView()?.saveImage(true)
        // A null file from saveImage is reported as a permission error and nothing is shared.
        if (file == null) {
            val toast2 = Toast.makeText(activity, "Permission Error", Toast.LENGTH_SHORT)
            toast2.show()
            return
        } else { // Share to other apps
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*";
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_dynamic_link))
            // The authority is the package name plus ".fileprovider"; getUriForFile throws unless
            // a provider with that authority covers the file's directory.
            val photoURI = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            intent.putExtra(Intent.EXTRA_STREAM, photoURI)
            // Lets the receiving app read the content URI without storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, "Share verse Image"))

        }
    }
}
