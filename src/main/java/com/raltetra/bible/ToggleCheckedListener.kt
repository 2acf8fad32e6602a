/*
 * Shows or hides the keyboard from a switch and saves the choice under the keyboard preference
 * key.
 */
package com.raltetra.bible

import android.widget.CompoundButton

class ToggleCheckedListener(val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        activity.setKeyboardVisible(isChecked)
        activity.prefsEditor?.putBoolean(App.getKeyboardKey(), isChecked)
        activity.prefsEditor?.apply()
    }
}
