package com.raltetra.bible

class RefreshNotesAction(private val activity: NoteVieweActivity) {
    fun refreshNotes() {
        // Updates the activity's buttons; adapter notification is left to the caller.
        activity.updateFabs()
    }
}
