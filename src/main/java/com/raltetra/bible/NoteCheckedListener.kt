/*
 * Forwards a compound button's new checked state to NoteActivity.onCheckChanged, whichever button
 * fired.
 */
package com.raltetra.bible

import android.widget.CompoundButton

class NoteCheckedListener(val activity: NoteActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.onCheckChanged(isChecked)
    }

}
