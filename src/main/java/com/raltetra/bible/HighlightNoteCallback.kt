/*
 * A callback that takes a MainActivity and shows the highlight-selection note as a toast. It reads
 * the activity through parent.container instead of using the argument.
 */
package com.raltetra.bible

import com.king.james.bible.kjv.offline.R

internal class HighlightNoteCallback(private val parent: AddHighlightClickListener): (MainActivity)->Unit {
    override fun invoke(activity: MainActivity) {
        showHighlightNote(activity)
    }

    private fun showHighlightNote(activity: MainActivity) {

        MainActivity.showToastMessage(parent.container.activity,
                parent.container.activity.getString(R.string.adv_highlight_selection_note))
    }
}
