/*
 * Switch listener that applies the inline-note setting at once, saves it under the inline-note key
 * and then animates the navigation change.
 */
package com.raltetra.bible

import android.widget.CompoundButton

class HighlightToggleListener(private val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        App.setInlineNoteEnabled(isChecked)
        activity.prefsEditor?.putBoolean(App.getInlineNoteKey(), isChecked)?.apply()
        activity.animateNavChange(false)
    }

}
