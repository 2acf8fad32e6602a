/*
 * Calls MainActivity.refresh for the held activity on every click, ignoring the clicked view.
 */
package com.raltetra.bible

import android.view.View

class ActivityRefreshClickListener(private val activity: MainActivity) :View.OnClickListener {
    override fun onClick(v: View?) {
        MainActivity.refresh(activity)
    }

}
