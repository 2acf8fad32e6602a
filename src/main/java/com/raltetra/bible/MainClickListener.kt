/*
 * Any click runs the activity's color picker setup; the clicked view is ignored.
 */
package com.raltetra.bible

import android.view.View

internal class MainClickListener(private val activity: MainActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.setupColorPicker()
    }

}
