/*
 * Background task that deletes the highlight rows for the note activity's selected positions, then
 * empties the selection and redraws the activity.
 */
package com.raltetra.bible

import org.jetbrains.anko.AnkoAsyncContext

class ClearHighlightsAction(val activity: NoteVieweActivity): Function1<AnkoAsyncContext<NoteVieweActivity>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<NoteVieweActivity>) {
        clearAll(p1)
    }

    private fun clearAll(p1: AnkoAsyncContext<NoteVieweActivity>) {
        activity.database().use(DeleteHighlightsAction(this))
        // Cleared only after the delete, because DeleteHighlightsAction reads these positions.
        activity.getAdapter()?.selectedPositions?.clear()
        activity.refreshView()
    }

}
