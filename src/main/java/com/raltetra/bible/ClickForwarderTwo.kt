/*
 * Forwards every click to the main activity's handleFirstClick, whichever view was clicked.
 */
package com.raltetra.bible

import android.view.View

internal class ClickForwarderTwo(activity: MainActivity) : View.OnClickListener {
    private val activity: MainActivity = activity

    override fun onClick(v: View) {
        activity.handleFirstClick()
    }
}
