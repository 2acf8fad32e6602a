/*
 * Click handler that opens NoteActivity for a result, flagged as coming from the title screen,
 * after storing the adapter's first selected verse as the app's current verse.
 */
package com.raltetra.bible

import android.content.Intent
import android.view.View

class NoteFabClickListener(private val viewer: TitleViewer) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(viewer, NoteActivity::class.java).putExtra(NoteActivity.fromTitleExtraKey, true)
        // The note screen opens only when a first selection exists.
        viewer.adapter?.firstSelected?.also {
            App.getInstance().currentVerse = it
            viewer.startActivityForResult(intent, viewer.requestCode)
        }
    }

}
