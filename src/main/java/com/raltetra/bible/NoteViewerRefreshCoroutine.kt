package com.raltetra.bible

import android.view.View

import kotlinx.coroutines.CoroutineScope

/**
 * Updates the activity's buttons; scope and view are not used.
 */
class NoteViewerRefreshCoroutine(val activity: NoteVieweActivity) {
    suspend fun create(scope: CoroutineScope, view: View) {
        activity.updateFabs()
    }
}
