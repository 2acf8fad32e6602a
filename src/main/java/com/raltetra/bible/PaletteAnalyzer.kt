/*
 * Sets the status bar colour from the skin's toolbar background on API 21 and newer; older
 * versions are left alone. A colour resource is applied directly. Any other resource is decoded as
 * a bitmap and its dominant colour is used instead. Window changes always go through
 * runOnUiThread.
 */
package com.raltetra.bible

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.support.v7.graphics.Palette
import org.jetbrains.anko.AnkoAsyncContext

class PaletteAnalyzer(val activity: MainActivity, val skin: Skin) : (AnkoAsyncContext<MainActivity>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<MainActivity>) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The resource type name decides whether the id can be read as a colour or has to be
            // decoded as an image.
            val resType = activity.resources.getResourceTypeName(skin.toolBarBG)
            if (resType == "color") {
                activity.runOnUiThread(StatusBarContrastRunnable(this))
            } else {
                val bmp = BitmapFactory.decodeResource(activity.resources, skin.toolBarBG)
                val pal = Palette.from(bmp).generate()
                // Black is used when the palette finds no dominant colour.
                val color = pal.getDominantColor(Color.BLACK)
                // The bitmap is needed only for the palette, so it is freed before the UI work is
                // posted.
                bmp.recycle()

                activity.runOnUiThread(StatusBarColorRunnable(this, color))
            }
        }
    }
}
