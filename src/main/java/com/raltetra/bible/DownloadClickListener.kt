package com.raltetra.bible

import android.support.v7.widget.AppCompatButton
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R

/**
 * Asks for confirmation before downloading audio for the button's label.
 */
class DownloadClickListener(private val button: AppCompatButton, val activity: AudioDownloadActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = MaterialDialog.Builder(activity).apply {
            l(R.string.confirm)
            a("Download audio for " + button.text + "?")
            b("Back")
            c("PAUSE ALL")
            // The negative button pauses all downloads, and the neutral button is the one that
            // starts downloading.
            b(DownloadCancelListener(this@DownloadClickListener))
            d("Download")
            c(DownloadRetryListener(this@DownloadClickListener))        }.d()

    }
}
