/*
 * Click listener that asks the user to confirm an audio download, naming the clicked button's
 * label in the dialog. The dialog's neutral and positive buttons act on the activity's adapter,
 * and Back adds no action of its own.
 */
package com.raltetra.bible

import android.support.v7.widget.AppCompatButton
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import com.king.james.bible.kjv.offline.R

class AudioDownloadClickListener(private val button: AppCompatButton, private val activity: AudioDownloadActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val builder = MaterialDialog.Builder(activity)
        builder.title(R.string.confirm)
        val msg = StringBuilder()
        // A button labelled X yields the text "Download audio for X?".
        msg.append("Download audio for ").append(button.text).append('?')
        builder.content(msg.toString())
        builder.negativeText("Back")
        builder.neutralText("PAUSE ALL")
        // PAUSE ALL calls pauseBeyondLimit; the adapter is read when the button is pressed, and a
        // null adapter makes the press do nothing.
        builder.onNeutral(MaterialDialog.SingleButtonCallback { dialog: MaterialDialog, which: DialogAction ->
            val adapter = activity.adapter
            adapter?.pauseBeyondLimit()
        })
        builder.positiveText("Download")
        // Download calls enqueueOverflow on the adapter as it is at press time, skipped when the
        // activity has none.
        builder.onPositive(MaterialDialog.SingleButtonCallback { dialog: MaterialDialog, which: DialogAction ->
            val adapter = activity.adapter
            adapter?.enqueueOverflow()
        })
        builder.show()
    }
}
