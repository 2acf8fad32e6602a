/*
 * Forwards every click to the main activity's handleSecondClick. Which view was clicked is
 * ignored.
 */
package com.raltetra.bible

import android.view.View

internal class ClickForwarderThree internal constructor(activity: MainActivity) : View.OnClickListener {
    private val activity: MainActivity = activity

    override fun onClick(v: View) {
        activity.handleSecondClick()
    }
}
