/*
 * Search listener that posts each found verse to the UI thread, where SearchHitRunnable adds it to
 * the results.
 */
package com.raltetra.bible

import android.widget.TextView
import com.raltetra.bible.util.SearchListener

class SearchCallback internal constructor(val activity: MainActivity, val query: String, val countView: TextView) : SearchListener {

    override fun onVerseFound(verse: Verse) {

        activity.runOnUiThread(SearchHitRunnable(this, verse))
    }
}
