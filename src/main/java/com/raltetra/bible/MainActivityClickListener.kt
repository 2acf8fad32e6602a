package com.raltetra.bible

import android.view.View

/**
 * Listener that forwards clicks to MainActivity.onSplitClick
 */
internal class MainActivityClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every click is forwarded without looking at which view was clicked.
        activity.onSplitClick()
    }
}
