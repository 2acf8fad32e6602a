/*
 * Tints an image button with a SRC_ATOP colour filter and, on Lollipop or later, clears its tint
 * list so only the filter colours it.
 */
package com.raltetra.bible

import android.graphics.PorterDuff
import android.os.Build
import android.widget.ImageButton

class ImageButtonTintRunnable(private val button: ImageButton, private val color: Int) : Runnable {
    override fun run() {
        button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.imageTintList = null
        }
    }
}
