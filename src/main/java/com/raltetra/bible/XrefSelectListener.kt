package com.raltetra.bible

import yuku.alkitab.util.Ari

internal class XrefSelectListener(private val adapter: VerseAdapter) : NoteClickSpan.SpanClickListener {
    override fun onSpanClick(key: String, commentaryId: Int, spanType: NoteClickSpan.SpanType, ari: Int, index: Int) {
        adapter.crossRefDialog?.dismiss()
        // Closes the dialog first, then jumps to the book, chapter and verse decoded from the ari.
        App.get().defaultPosition.jumpTo(KotlinHelpers.toTestament(Ari.toBook(ari), adapter.versification).toLong(), KotlinHelpers.toBookIndex(Ari.toBook(ari), adapter.versification).toLong(), Ari.toChapter(ari), Ari.toVerse(ari))
    }
}
