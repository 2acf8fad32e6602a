/*
 * On a click, asks the user to confirm downloading audio for the label on the button. "PAUSE ALL"
 * pauses the adapter's first page, "Download" enqueues it, and "Back" triggers no action.
 */
package com.raltetra.bible

import android.support.v7.widget.AppCompatButton
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R

class DownloadClickListener(private val button: AppCompatButton, val activity: AudioDownloadActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = MaterialDialog.Builder(activity).apply {
            title(R.string.confirm)
            content("Download audio for " + button.text + "?")
            negativeText("Back")
            neutralText("PAUSE ALL")
            // Inside apply, this is the Builder, so the outer listener is named explicitly.
            onNeutral(DownloadCancelListener(this@DownloadClickListener))
            positiveText("Download")
            onPositive(DownloadRetryListener(this@DownloadClickListener))        }.show()

    }
}
