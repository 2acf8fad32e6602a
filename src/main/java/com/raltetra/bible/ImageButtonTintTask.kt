/*
 * Applies a SRC_ATOP colour filter to an image button and, from Lollipop on, drops the button's
 * tint list so the filter alone sets its colour.
 */
package com.raltetra.bible

import android.graphics.PorterDuff
import android.os.Build
import android.widget.ImageButton

class ImageButtonTintTask(private val button: ImageButton, private val color: Int) : Runnable {
    override fun run() {
        button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.imageTintList = null
        }
    }
}
