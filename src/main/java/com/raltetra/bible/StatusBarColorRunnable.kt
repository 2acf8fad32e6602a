/*
 * Applies a computed colour to the status bar and, on API 23 and newer, picks the icon tint from
 * the contrast against white. A contrast of 5 or less sets the light-status-bar flag for dark
 * icons; above 5 the flag is cleared for white icons. For example, 0xFF777777 scores about 4.5 and
 * gets dark icons, while black scores 21 and gets white ones.
 */
package com.raltetra.bible

import android.graphics.Color
import android.os.Build
import android.support.v4.graphics.ColorUtils
import android.util.Log
import android.view.View
import android.view.WindowManager

class StatusBarColorRunnable(private val analyzer: PaletteAnalyzer, private val color: Int) : Runnable {
    override fun run() {
        // The bar background is drawn only when this flag is set.
        analyzer.activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        analyzer.activity.window.statusBarColor = color
        if (Build.VERSION.SDK_INT >= 23) {
            // ColorUtils needs an opaque background colour and throws otherwise.
            val contrast = ColorUtils.calculateContrast(Color.WHITE, analyzer.activity.window.statusBarColor)
            Log.d("ZOEBIBLE", "contrast : " + contrast)
            if (contrast <= 5) {
                analyzer.activity.window.decorView.systemUiVisibility = analyzer.activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // We want to change tint color to white again.
                analyzer.activity.window.decorView.systemUiVisibility = analyzer.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
