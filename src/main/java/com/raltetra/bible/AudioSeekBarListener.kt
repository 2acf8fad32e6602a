/*
 * Forwards the user's drags on the audio seek bar to the activity and, when the touch ends, passes
 * a scaled value to the activity's audio streamer.
 */
package com.raltetra.bible

import android.widget.SeekBar

class AudioSeekBarListener(val activity: MainActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Changes made from code are ignored, so only touches reach setAudioState.
        if (fromUser) {
            activity.setAudioState(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Nothing happens without a streamer. The multiply runs before dividing by 100, so d() of
        // 200 with maxProgress 50 gives 100.
        activity.audioStreamer?.let {
            it.a(it.d() * activity.maxProgress / 100)
        }
    }
}
