/*
 * UI-thread callback from AddHighlightClickListener that shows a toast with the maximum-highlights
 * string, taking the activity from the listener's container; the activity passed to invoke is
 * unused.
 */
package com.raltetra.bible

import com.king.james.bible.kjv.offline.R

class MaxHighlightsDialogFunction(val owner:AddHighlightClickListener) : (MainActivity)->Unit{
    override fun invoke(activity: MainActivity) {
        showMaxHighlightsNote(activity)
    }

    fun showMaxHighlightsNote(activity: MainActivity) {
        MainActivity.showToastMessage(
            owner.container.activity,
            owner.container.activity.getString(
                R.string.adv_highlight_max_allowed_note
            )
        )
    }
}
