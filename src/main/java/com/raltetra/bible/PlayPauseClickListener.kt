/*
 * Toggles audio from the play/pause button, choosing a branch by the streamer's i() result and
 * updating the icon and the launched flag to match.
 */
package com.raltetra.bible

import android.view.View

import com.raltetra.bible.audiostream.widgets.PlayPauseView

class PlayPauseClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null streamer also takes this branch, so the icon and launched flag change even though
        // no call reaches a streamer.
        if (activity.audioStreamer?.i() != true) {
            activity.findViewById<PlayPauseView>(ViewIds.play_pause).animateToPause()
            App.setLaunched(true)
            // The verse index is lowered by one, so verse 1 passes 0.
            activity.audioStreamer?.a(activity.navigator.getMediaList(), activity.navigator.verseIndex - 1)
        } else {
            activity.findViewById<PlayPauseView>(ViewIds.play_pause).animateToPlay()
            activity.audioStreamer?.m()
            App.setLaunched(false)
        }
    }
}
