package com.raltetra.bible

import android.view.View
import b.a.a.c_2
import b.a.a.l
import com.king.james.bible.kjv.offline.R

class AudioDownloadDialogListener(private val activity: AudioDownloadActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog = l.a_2(activity)
        dialog.l(R.string.confirm)
        // "PAUSE ALL" pauses active downloads; "Download All" queues every item.
        dialog.a("Download audio for whole bible?")
        dialog.b("Back")
        dialog.c("PAUSE ALL")
        dialog.b(l.j_2 { _: l, _: c_2 ->
            activity.adapter?.pauseAll()
        })
        dialog.d("Download All")
        dialog.c(l.j_2 { _: l, _: c_2 ->
            activity.adapter?.enqueueAllItems()
        })
        // Shows the dialog once all buttons and callbacks are set.
        dialog.d()
    }
}
