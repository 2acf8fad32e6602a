/*
 * Compares the count of selected positions with the item count to choose between selecting
 * everything and clearing. It then refreshes the activity's buttons and redraws the whole list;
 * scope and view are unused.
 */
package com.raltetra.bible

import android.view.View
import kotlinx.coroutines.CoroutineScope

// Selects every note, or clears the selection when all are already selected
class SelectAllNotesCoroutine(noteViewActivity: NoteVieweActivity) {

    val activity = noteViewActivity

    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        val adapter = activity.adapter()!!
        val size = adapter.selectedPositions!!.size()
        // With 5 items and 3 selected, positions 0 to 4 are all set true; with 5 of 5 selected,
        // the selection is cleared.
        if (size < adapter.itemCount) {
            for (i in 0 until adapter.itemCount) {
                adapter.selectedPositions?.put(i, true)
            }
        } else {
            adapter.selectedPositions?.clear()
        }
        activity.updateFabs()
        activity.adapter()?.notifyDataSetChanged()
    }
}
