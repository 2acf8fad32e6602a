package com.raltetra.bible

import android.view.View

class NoteFabClickListener(private val viewer: TitleViewer) : View.OnClickListener {
    override fun onClick(view: View?) {
        viewer.intent.putExtra(NoteActivity.flagExtraKey, true)
        // The flag is set whether or not anything is selected; the note screen opens only when a
        // first selection exists.
        viewer.adapter?.firstSelected?.also {
            App.getInstance().currentVerse = it
            viewer.startActivityForResult(viewer.intent, viewer.requestCode)
        }
    }

}
