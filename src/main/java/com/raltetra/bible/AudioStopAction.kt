/*
 * Stops the main activity's audio streamer when invoked, unless the activity says audio must keep
 * playing.
 */
package com.raltetra.bible

internal class AudioStopAction internal constructor(private val activity: MainActivity) :  () -> Unit {

    override fun invoke() {
        stopAudio()
    }

    fun stopAudio() {
        if (!activity.keepsAudioPlaying()) {
            val streamer = activity.audioStreamer
            // Nothing happens when no streamer exists.
            if (streamer != null) {
                streamer.onStop()
                streamer.a(false, true)
            }
        }
    }
}
