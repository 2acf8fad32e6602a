/*
 * Opens the audio download screen when its view is clicked.
 */
package com.raltetra.bible

import android.content.Intent
import android.view.View

class OpenAudioDownloadClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(activity, AudioDownloadActivity::class.java))
    }
}
