/*
 * SeekBar listener that passes the bar's value to the image creator's drawing view as the text
 * height.
 */
package com.raltetra.bible

import android.widget.SeekBar

class TextHeightSeekListener(private val activity: ImageCreaterActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only changes made by the user apply; changes set from code are ignored, and a null
        // drawing view skips the update.
        if (fromUser) {
            activity.drawingView?.setTextHeight(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
