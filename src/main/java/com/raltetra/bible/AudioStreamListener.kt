/*
 * Relays audio streamer session callbacks into MainActivity's player controls. Starting a track or
 * going back resets the controls: auto-load is turned back on, the linear seek bar returns to zero
 * and is mirrored into the circular bar, and one delayed source check is queued on the activity's
 * handler. Position updates drive both bars. State changes go to handlePlaybackState, and track
 * completion returns the play/pause control to play and hides the loading indicator.
 */
package com.raltetra.bible

import android.view.View
import android.widget.SeekBar
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.audiostream.widgets.PlayPauseView
import com.raltetra.bible.widgets.progressbar.CircleBarView
import dm.audiostreamer.MediaMetaData
import dm.audiostreamer.CurrentSessionCallback

class AudioStreamListener(private val activity: MainActivity) : CurrentSessionCallback {
    override fun playCurrent(position: Int, data: MediaMetaData?) {
        activity.navigator.setAutoLoad(true)

        activity.findViewById<SeekBar>(R.id.audio_play_progress).progress = 0
        activity.findViewById<SeekBar>(R.id.audio_play_progress).isEnabled = true
        // The circle reads its value back from the seek bar, so it shows the value just set, which
        // is 0 here.
        activity.findViewById<CircleBarView>(R.id.audio_progress_circular).setProgress((activity.findViewById<SeekBar>(R.id.audio_play_progress)
            .progress.toFloat()))

        // Removing pending messages first leaves only one source check queued, so repeated starts
        // do not stack up checks.
        activity.sourceCheckHandler.removeMessages(activity.sourceCheckWhat)
        // The check runs 300 ms later; sourceCheckWhat is the message code that removeMessages
        // matches.
        activity.sourceCheckHandler.sendEmptyMessageDelayed(activity.sourceCheckWhat, 300)
    }

    override fun updatePlaybackState(state: Int) {
        activity.handlePlaybackState(state)
    }

    override fun playSongComplete() {
        activity.findViewById<PlayPauseView>(R.id.play_pause).animateToPlay()
        activity.findViewById<CircleBarView>(R.id.audio_loading_progress).visibility = View.INVISIBLE
    }

    /**
     * Takes no action; of these callbacks, only playCurrent and playPrevious reset the controls.
     */
    override fun playNext(i: Int, meta: MediaMetaData?) {

    }

    /**
     * Does the same reset as the start callback.
     */
    override fun playPrevious(i: Int, meta: MediaMetaData?) {
        activity.navigator.setAutoLoad(true)

        activity.findViewById<SeekBar>(R.id.audio_play_progress).progress = 0
        activity.findViewById<SeekBar>(R.id.audio_play_progress).isEnabled = true
        activity.findViewById<CircleBarView>(R.id.audio_progress_circular).setProgress((activity.findViewById<SeekBar>(R.id.audio_play_progress)
            .progress.toFloat()))

        activity.sourceCheckHandler.removeMessages(activity.sourceCheckWhat)
        activity.sourceCheckHandler.sendEmptyMessageDelayed(activity.sourceCheckWhat, 300)
    }

    override fun currentSeekBarPosition(progress: Int, current: Int, duration: Int) {
        // secondaryProgress is given the duration as passed, and only when it is positive, so a
        // zero duration keeps the previous value.
        if (duration > 0) {
            activity.findViewById<SeekBar>(R.id.audio_play_progress).secondaryProgress = duration
        }
        // A current below 1 would leave nothing to divide by, so the raw progress is shown,
        // seeking is disabled and the circle is drawn full.
        if (current < 1) {
            activity.findViewById<SeekBar>(R.id.audio_play_progress).progress = progress
            activity.findViewById<SeekBar>(R.id.audio_play_progress).isEnabled = false

            activity.findViewById<CircleBarView>(R.id.audio_progress_circular).setProgress(100f)
        } else {
            // Converts to a percentage, for example progress 30 with current 120 gives 30 * 100 /
            // 120 = 25.
            activity.findViewById<SeekBar>(R.id.audio_play_progress).progress = (progress * 100f / current).toInt()
            activity.findViewById<SeekBar>(R.id.audio_play_progress).isEnabled = true

            activity.findViewById<CircleBarView>(R.id.audio_progress_circular).setProgress((activity.findViewById<SeekBar>(R.id.audio_play_progress)
                .progress.toFloat()))
        }
    }
}
