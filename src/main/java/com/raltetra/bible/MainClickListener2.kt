/*
 * Forwards every click to activity.handleClick, ignoring which view was clicked.
 */
package com.raltetra.bible

import android.view.View

class MainClickListener2(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.handleClick()
    }
}
