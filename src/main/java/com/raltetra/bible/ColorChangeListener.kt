/*
 * Takes the result of a color picker dialog and sets the color mode of the image-creator
 * activity's drawing view.
 */
package com.raltetra.bible

import com.raltetra.bible.util.ColorUtil
import yuku.ambilwarna.AmbilWarnaDialog

class ColorChangeListener internal constructor(private val activity: ImageCreaterActivity) :
    AmbilWarnaDialog.OnAmbilWarnaListener {
    /**
     * Cancelling leaves the current colors unchanged.
     */
    override fun onCancel(dialog: AmbilWarnaDialog?) {
    }

    // Update to the new color code.
    override fun onOk(dialog: AmbilWarnaDialog?, color: Int) {
        // The pair is the picked color followed by ColorUtil.shade of that color with factor 0.4.
        val colors = intArrayOf(
            color,
            ColorUtil.shade(color, 0.4f)
        )
        // If drawingView is null, the colors are dropped.
        activity.drawingView?.setColorMode(colors)
    }
}
