/*
 * Records the switch state in App.redLetterOn, restyles both verse formatters with their span
 * caches flushed, and saves the choice under App.redLetterKey through the activity's preferences
 * editor.
 */
package com.raltetra.bible

import android.widget.CompoundButton

class PrimaryToggleListener(private val activity: MainActivity): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        App.redLetterOn = isChecked
        activity.let {
            it.primaryFormatter?.updateStyle(flushspancache = true)
            it.secondaryFormatter?.updateStyle(flushspancache = true)
            it.prefsEditor?.putBoolean(App.redLetterKey, isChecked)
            it.prefsEditor?.apply()
        }
    }
}
