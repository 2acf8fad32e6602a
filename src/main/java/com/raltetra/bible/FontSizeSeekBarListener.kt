/*
 * Turns user moves of a seek bar into a line-spacing factor, saves it, and restyles both text
 * formatters with it.
 */
package com.raltetra.bible

import android.widget.SeekBar

class FontSizeSeekBarListener(val activity: MainActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(sb: SeekBar?, progress: Int, manual: Boolean) {
        if (manual) {
            val editor = activity.prefsEditor
            // Each step adds a tenth: progress 0 stores 1.0 and progress 5 stores 1.5. The same
            // value is applied to the formatters below.
            editor?.putFloat(App.getLineSpacingKey(), progress / 10f + 1f)
            editor?.apply()

            activity.primaryFormatter?.setLineSpacing(1 + progress / 10f)
            // Restyling comes after the spacing change for each formatter, and a null formatter is
            // skipped.
            activity.primaryFormatter?.updateStyle(flushspancache = true)

            activity.secondaryFormatter?.setLineSpacing(1 + progress / 10f)
            activity.secondaryFormatter?.updateStyle(flushspancache = true)
        }
    }

    override fun onStartTrackingTouch(sb: SeekBar?) {
    }

    override fun onStopTrackingTouch(sb: SeekBar?) {
    }
}
