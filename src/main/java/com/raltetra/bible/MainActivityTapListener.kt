/*
 * Sends every click to the activity's action button handler, just as MainActivityClickListener2
 * does.
 */
package com.raltetra.bible

import android.view.View

internal class MainActivityTapListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onActionButtonClick()
    }
}
