/*
 * Calls MainActivity.onNoteButtonClick for the held activity on every click, ignoring the clicked
 * view.
 */
package com.raltetra.bible

import android.view.View

class ActivityClickListener3(private val activity: MainActivity) :View.OnClickListener {
    override fun onClick(v: View?) {
        MainActivity.onNoteButtonClick(activity)
    }

}
