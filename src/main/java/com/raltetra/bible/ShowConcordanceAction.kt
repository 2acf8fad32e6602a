/*
 * Runs on the UI thread with the groups LoadConcordanceAction built. It gives them to the
 * activity's adapter and hides the progress view.
 */
package com.raltetra.bible

import android.view.View
import com.raltetra.bible.expand.BookGroup
import com.king.james.bible.kjv.offline.R

/**
 * Shows the loaded concordance results.
 */
internal class ShowConcordanceAction internal constructor(internal val outer: LoadConcordanceAction, private val results: ArrayList<BookGroup>) : (StrongsActivity) -> Unit{
    override fun invoke(activity: StrongsActivity) {
        // Uses the activity held by the outer action, not the one passed to invoke.
        val adapter = outer.activity.adapter
        adapter.setItems(results)
        outer.activity.findViewById<View>(R.id.concordance_progress).visibility = View.GONE
    }
}
