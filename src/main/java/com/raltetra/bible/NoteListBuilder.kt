package com.raltetra.bible

class NoteListBuilder(private val activity: NoteVieweActivity) : (i.b.a.ga<NoteVieweActivity>) -> Unit {

    override fun invoke(context: i.b.a.ga<NoteVieweActivity>) = buildNoteList(context)
    fun buildNoteList(context: i.b.a.ga<NoteVieweActivity>) {
        // The verses are read in the calling context; only the adapter update runs inside the oa.a
        // block.
        val list = activity.getVerses()
        i.b.a.oa.a(context) {
            activity.getAdapter()?.setVerses(list)
        }
    }
}
