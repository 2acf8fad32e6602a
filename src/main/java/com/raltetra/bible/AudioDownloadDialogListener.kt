/*
 * A click opens a confirmation dialog. Its neutral button calls the activity adapter's pauseAll,
 * its positive button calls enqueueAllItems, and its negative button only closes the dialog. Each
 * action does nothing when the adapter is null.
 */
package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R

class AudioDownloadDialogListener(private val activity: AudioDownloadActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog = MaterialDialog.Builder(activity)
        dialog.title(R.string.confirm)
        dialog.content("Download audio for whole bible?")
        dialog.negativeText("Back")
        dialog.neutralText("PAUSE ALL")
        dialog.onNeutral(MaterialDialog.SingleButtonCallback { _: MaterialDialog, _: DialogAction ->
            activity.adapter?.pauseAll()
        })
        dialog.positiveText("Download All")
        dialog.onPositive(MaterialDialog.SingleButtonCallback { _: MaterialDialog, _: DialogAction ->
            activity.adapter?.enqueueAllItems()
        })
        // A new dialog is built and shown on every click, and no reference to it is kept.
        dialog.show()
    }
}
