/*
 * Click listener that calls setupSearch on the main activity.
 */
package com.raltetra.bible

import android.view.View

class MenuClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.setupSearch()
    }
}
