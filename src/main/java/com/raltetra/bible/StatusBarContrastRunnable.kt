/*
 * Applies the skin's toolbar colour resource to the status bar and, on API 23 and newer, chooses
 * the icon tint from its contrast against white. The threshold here is 7, not 5. So 0xFF5A5A5A, at
 * about 6.9, gets dark icons here but white icons in StatusBarColorRunnable.
 */
package com.raltetra.bible

import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.util.Log
import android.view.View
import android.view.WindowManager

class StatusBarContrastRunnable(private val analyzer: PaletteAnalyzer): Runnable {
    override fun run() {
        analyzer.activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The caller has already checked that the resource is of type color.
        analyzer.activity.window.setStatusBarColor(ContextCompat.getColor(analyzer.activity, analyzer.skin.toolBarBG))
        if (Build.VERSION.SDK_INT >= 23) {
            // The colour is read back from the window, and ColorUtils throws if it is not opaque.
            val contrast = ColorUtils.calculateContrast(Color.WHITE, analyzer.activity.window.statusBarColor)
            Log.d("ZOEBIBLE", "contrast : " + contrast)
            if (contrast <= 7) {
                analyzer.activity.window.decorView.systemUiVisibility = analyzer.activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // We want to change tint color to white again.
                analyzer.activity.window.decorView.systemUiVisibility = analyzer.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }    }
}
