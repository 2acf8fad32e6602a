/*
 * Turns the activity's edit mode on or off to follow the toggle's checked state.
 */
package com.raltetra.bible

import android.widget.CompoundButton

class ImageCheckedListener(private val activity: ImageCreaterActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.setEditMode(isChecked)
    }
}
