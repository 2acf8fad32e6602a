package com.raltetra.bible

import android.widget.CompoundButton

/**
 * The checkbox state turns edit mode on or off.
 */
class ImageCheckedListener(private val activity: ImageCreaterActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        activity.setEditMode(p1)
    }
}
