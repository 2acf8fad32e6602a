package com.raltetra.bible

class RefreshNotesAction(private val activity: NoteVieweActivity) {
    fun refreshNotes() {
        // Reloads from the activity; adapter notification is left to the caller.
        activity.reloadNotes()
    }
}
