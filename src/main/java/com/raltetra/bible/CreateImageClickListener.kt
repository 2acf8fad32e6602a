/*
 * Opens the image creation screen for the main activity's current verse, passing that verse
 * through the App singleton.
 */
package com.raltetra.bible

import android.content.Intent
import android.view.View

internal class CreateImageClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {

        // Nothing happens when no verse is current.
        activity.currentVerse?.let {
            App.getInstance().currentVerse = it
            val intent = Intent(activity, ImageCreaterActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
