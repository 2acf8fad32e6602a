package com.raltetra.bible

import i.b.a.ga

class ClearHighlightsAction(val activity: NoteVieweActivity): Function1<ga<NoteVieweActivity>, Unit> {
    override fun invoke(p1: ga<NoteVieweActivity>) {
        clearAll(p1)
    }

    /**
     * Rows are deleted before the selection is cleared, because the delete step reads the selected
     * positions.
     */
    private fun clearAll(p1: ga<NoteVieweActivity>) {
        activity.database().use(DeleteHighlightsAction(this))
        activity.getAdapter()?.selectedPositions?.clear()
        activity.refreshView()
    }

}
