/*
 * On click, selects the activity's current verse, and does nothing when getCurrentVerse returns
 * null.
 */
package com.raltetra.bible

import android.view.View

internal class VerseClickListener(private val activity:MainActivity): View.OnClickListener{
    override fun onClick(v: View?) {
        activity.getCurrentVerse()?.let {
            activity.selectVerse(it)
        }
    }
}
