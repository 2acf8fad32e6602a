/*
 * Click handler that removes its row view from the layout, drops each name equal to the verse's
 * bibleName from the shared list, and saves the rest in preferences under compareBiblesKey.
 */
package com.raltetra.bible

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

class HighlightRemoveListener(val view: View, val verse: Verse, val activity: MainActivity,
                              val index: Int, val inflater: LayoutInflater,
                              val layout: LinearLayout,
                              val list: MutableList<String>): View.OnClickListener {
    override fun onClick(v: View?) {
        layout.removeView(this.view)
        // removeAll changes the list passed in, so the caller's list loses the name too.
        list.removeAll(BibleNameMatcher(this))
        // Stores the remaining names joined by "@@"
        with (java.lang.StringBuilder()) {
            var i = 0
            val size = list.size
            while (i< size) {
                append(list[i])
                // No separator follows the last name; for example, [A, B] becomes "A@@B".
                if (i < list.size - 1) {
                    append("@@")
                }
                i++
            }
            // When prefsEditor is null, nothing is saved.
            activity.prefsEditor?.putString(App.compareBiblesKey, toString())
                    ?.apply()
        }
    }
}
