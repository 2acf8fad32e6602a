/*
 * Click listener that has the main activity set up its recent history.
 */
package com.raltetra.bible

import android.view.View

class ToggleMenuListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.setupRecentHistory()
    }
}
