package com.raltetra.bible

import android.support.v7.widget.AppCompatButton
import android.view.View

import com.king.james.bible.kjv.offline.R

class AudioDownloadClickListener(private val button: AppCompatButton, private val activity: AudioDownloadActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val builder = b.a.a.l.a_2(activity)
        builder.l(R.string.confirm)
        val msg = StringBuilder()
        msg.append("Download audio for ").append(button.text).append('?')
        // For a button labelled "Genesis" the message reads "Download audio for Genesis?".
        builder.a(msg.toString())
        builder.b("Back")
        builder.c("PAUSE ALL")
        // The "PAUSE ALL" button pauses downloads beyond the limit.
        builder.b(b.a.a.l.j_2 { dialog: b.a.a.l, which: b.a.a.c_2 ->
            val adapter = activity.getAdapter()
            adapter?.pauseBeyondLimit()
        })
        builder.d("Download")
        // The "Download" button queues the overflow downloads.
        builder.c(b.a.a.l.j_2 { dialog: b.a.a.l, which: b.a.a.c_2 ->
            val adapter = activity.getAdapter()
            adapter?.enqueueOverflow()
        })
        builder.d()
    }
}
