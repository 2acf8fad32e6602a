/*
 * Runs after a VerseLoaderRunnable has loaded verses and applies them to its activity. It passes
 * the verses to the primary formatter, then either schedules a delayed refresh or resets the
 * scroll, updates both titles and hides the bottom sheet. It then reconciles the audio streamer
 * with the current verse. The owner's index and restoreScroll choose the scroll behaviour.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import java.util.ArrayList

import yuku.alkitab.util.Ari

class UiUpdateRunnable(
        val owner: VerseLoaderRunnable,
        val verses: ArrayList<Verse>,
        val readable: Boolean
) : Runnable {
    override fun run() {
        val activity = owner.activity

        val formatter = activity.primaryFormatter
        if (formatter != null) {
            val nav = activity.navigator
            // A readable Bible passes Ari.encode of the absolute book index and verse index;
            // otherwise 0 is passed.
            formatter.setVerses(this.verses, nav.bible?.isReady ?: false,
                    nav.bible?.encryption != null,
                    if (this.readable) Ari.encode(nav.getAbsoluteBookIndex(), nav.verseIndex, 0) else 0,
                    nav.bible)
        }

        // A positive index posts a refresh after 150 ms. Index 0 scrolls to the top only when
        // restoreScroll is set.
        if (owner.index > 0) {
            activity.recycler.postDelayed(DelayedRefreshRunnable(this), 150)
        } else {
            if (owner.restoreScroll) activity.recycler.scrollToPosition(0)
        }
        
        val book = activity.navigator.getCurrentBook()
        if (book != null) {
            // Each title is a book name, two spaces, then the verse index, e.g. "John  3".
            activity.bottomTitle?.text = book.displayName + "  " + activity.navigator.verseIndex
            activity.titleView?.text = book.name + "  " + activity.navigator.verseIndex
        }
        activity.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        activity.resetPendingScroll()
        // Pending update messages are dropped, so at most the single delayed message posted below
        // stays queued.
        activity.uiHandler.removeMessages(activity.updateWhat)

        if (activity.isAudioActive) {
            activity.audioStreamer?.let { streamer ->
                if (!streamer.i() && !App.getToggleMenuOnScroll()) {
                    val bible = activity.navigator.bible
                    // A null Bible or one without a description skips the streamer calls.
                    if (bible?.hasDescription() == true) {
                        streamer.b(activity.navigator.getMediaList())
                        streamer.a(activity.navigator.verseIndex - 1, false)
                    }
                } else {
                    // When c() differs from the zero-based verse, m() is called and an update
                    // message is posted for 300 ms later.
                    if (streamer.c() != activity.navigator.verseIndex - 1) {
                        streamer.m()
                        activity.uiHandler.sendEmptyMessageDelayed(activity.updateWhat, 300)
                    }
                }
            }
            // Called whenever audio is active, after either branch.
            activity.finishAudioUpdate()
        } else App.setLaunched(false)
    }
}
