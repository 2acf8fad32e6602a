/*
 * Opens the note activity for the first selected verse of the note viewer and then clears the
 * selection. The scope and view arguments are not used.
 */
package com.raltetra.bible

import android.content.Intent
import android.view.View

import kotlinx.coroutines.CoroutineScope

class NoteViewerCreateCoroutine(val activity: NoteVieweActivity) {
    suspend fun create(scope: CoroutineScope, view: View) {
        activity.getAdapter()?.let { adapter ->
            adapter.firstSelected?.let { verse ->
                val intent = Intent(activity, NoteActivity::class.java)
                // The verse is stored app-wide before the activity is started.
                App.getInstance().currentVerse = verse
                activity.startActivityForResult(intent, activity.requestCode)
            }
        }
        // This runs even when nothing was selected, so the selection is cleared after every call.
        activity.getAdapter()?.selectedPositions?.clear()
    }
}
