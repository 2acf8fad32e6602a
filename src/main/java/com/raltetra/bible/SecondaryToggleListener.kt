/*
 * Records the switch state in App.inlineNoteOn and restyles both formatters with their span caches
 * flushed. When a preferences editor exists, it also saves the choice under
 * App.getInlineNoteKey().
 */
package com.raltetra.bible

import android.widget.CompoundButton

class SecondaryToggleListener(private val activity: MainActivity): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        App.inlineNoteOn = isChecked
        activity.let {
            it.primaryFormatter?.updateStyle(flushspancache = true)
            it.secondaryFormatter?.updateStyle(flushspancache = true)
            it.prefsEditor?.let { editor ->
                editor.putBoolean(App.getInlineNoteKey(), isChecked)
                editor.apply()
            }
        }
    }
}
