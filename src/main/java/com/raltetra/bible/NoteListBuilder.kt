package com.raltetra.bible

import org.jetbrains.anko.uiThread

class NoteListBuilder(private val activity: NoteVieweActivity) : (org.jetbrains.anko.AnkoAsyncContext<NoteVieweActivity>) -> Unit {

    override fun invoke(context: org.jetbrains.anko.AnkoAsyncContext<NoteVieweActivity>) = buildNoteList(context)
    fun buildNoteList(context: org.jetbrains.anko.AnkoAsyncContext<NoteVieweActivity>) {
        // The verses are read in the calling context; only the adapter update runs inside the uiThread
        // block.
        val list = activity.getVerses()
        context.uiThread {
            activity.getAdapter()?.setVerses(list)
        }
    }
}
