package com.raltetra.bible

import android.view.View

import kotlinx.coroutines.CoroutineScope

/**
 * Reloads the notes; scope and view are not used.
 */
class NoteViewerRefreshCoroutine(val activity: NoteVieweActivity) {
    suspend fun create(scope: CoroutineScope, view: View) {
        activity.reloadNotes()
    }
}
