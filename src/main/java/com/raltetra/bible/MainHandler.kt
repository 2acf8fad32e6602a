/*
 * Runs MainActivity UI updates on the handler's thread, matching each message's what against codes
 * read from MainActivity.
 */
package com.raltetra.bible

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

/**
 * The no-argument Handler constructor binds to the looper of the constructing thread.
 */
@SuppressLint("HandlerLeak")
class MainHandler internal constructor(private val activity: MainActivity) : Handler() {

    /**
     * A null message is ignored. The first matching code runs its action and returns, and any
     * unmatched code goes to the base Handler.
     */
    override fun handleMessage(msg: Message?) {
        if (msg == null) {
            return
        }

        val what = msg.what
        if (what == MainActivity.bibleInfoCode(activity)) {
            MainActivity.showBibleInfo(activity)
            return
        }

        if (what == MainActivity.titlesCode(activity)) {
            MainActivity.updateTitles(activity)
            return
        }

        if (what == MainActivity.toastCode(activity)) {
            MainActivity.showToast(activity)
            return
        }

        if (what == MainActivity.bottomSheetCode(activity)) {
            MainActivity.updateBottomSheet(activity)
            return
        }

        if (what == MainActivity.bookDirCode(activity)) {
            MainActivity.loadBookDirectory(activity)
            return
        }
        super.handleMessage(msg)
    }
}
