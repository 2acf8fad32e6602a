/*
 * Sets up the inflated settings sheet's settings and font controls through MainActivity, and shows
 * an ad when the sheet is dismissed.
 */
package com.raltetra.bible

import android.view.View

class MainMenuListener(private val activity: MainActivity) : SettingsSheet.SettingsSheetListener {
    override fun onViewInflated(v: View) {
        activity.setupSettingsSheet(v)
        activity.setupFontPanel(v)
    }

    override fun onDismiss() {
        App.instance.adHelper.showAd()
    }
}
