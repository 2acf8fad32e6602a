/*
 * Applies and saves the hide-bar-on-scroll switch, and slides the bottom navigation down out of
 * view when the switch is turned off.
 */
package com.raltetra.bible

import android.widget.CompoundButton

class BottomBarToggleListener(val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        App.setHideBarOnScroll(isChecked)
        if (!isChecked) {
            // A missing navigation view gives 0, and the animate chain below is then skipped.
            // Otherwise the bar moves down by its full height over 100 ms.
            val height = activity.bottomNavigation?.height?.toFloat() ?: 0f
            activity.bottomNavigation?.animate()
                    ?.translationY(height)
                    ?.setDuration(100)
        }
        // The new switch state is stored under the shared key, so it is kept for later reads of
        // the preferences.
        activity.prefsEditor?.putBoolean(App.getHideBarOnScrollKey(), isChecked)
        activity.prefsEditor?.apply()
    }
}
