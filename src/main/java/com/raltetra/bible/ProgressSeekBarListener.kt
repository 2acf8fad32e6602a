/*
 * Seek bar listener that turns user drags into a font size of progress plus 10 points. A progress
 * of 14, for example, gives 24 pt. The size is saved in preferences and applied to both verse
 * formatters, with their span caches flushed.
 */
package com.raltetra.bible

import android.widget.SeekBar

class ProgressSeekBarListener(private val activity: MainActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes are ignored, so setting the bar's initial value neither
        // rewrites the preference nor restyles the text.
        if (fromUser) {
            val prefs = activity.prefsEditor
            prefs?.putInt(App.getFontSizeKey(), progress + 10)
            prefs?.apply()

            val primaryFormatter = activity.primaryFormatter
            val secondaryFormatter = activity.secondaryFormatter
            primaryFormatter?.apply {
                updateStyle(sizePt = progress + 10f, flushspancache = true)
            }
            secondaryFormatter?.apply {
                updateStyle(sizePt = progress + 10f, flushspancache = true)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
