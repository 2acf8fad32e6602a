/*
 * Calls MainActivity.closeToc for the held activity on any click, ignoring which view was clicked.
 */
package com.raltetra.bible

import android.view.View

class ActivityClickListener(private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
            MainActivity.closeToc(activity)

    }

}
