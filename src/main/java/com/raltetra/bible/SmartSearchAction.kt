/*
 * Runs a verse search as an Anko async task, then posts SearchResultsAction to the UI thread. The
 * search scope, mode and smart-search chip state are read from the activity when the task runs.
 * pendingSearch is set for the duration of the search.
 */
package com.raltetra.bible

import android.support.design.chip.Chip
import android.widget.TextView
import com.raltetra.bible.util.VerseSearch
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SmartSearchAction(val activity: MainActivity, val query:String, val callback: SearchCallback, val resultView:TextView):(AnkoAsyncContext<MainActivity>)->Unit{
    override fun invoke(asyncContext: AnkoAsyncContext<MainActivity>) {
        runSearch(asyncContext)
    }

    fun runSearch(asyncContext: AnkoAsyncContext<MainActivity>){
        activity.pendingSearch = true
        VerseSearch.searchAll(App.instance, activity.navigator, query,
                activity.getSearchScope(),
                activity.searchMode,
                callback, false, activity.findViewCached<Chip>(ViewIds.smart_search).isChecked)

        asyncContext.uiThread(SearchResultsAction(this))
        // Cleared after the UI action is handed over, not after it has run.
        activity.pendingSearch = false
    }
}
