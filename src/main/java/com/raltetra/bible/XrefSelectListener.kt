package com.raltetra.bible

import yuku.alkitab.util.a_2

internal class XrefSelectListener(private val adapter: VerseAdapter) : NoteClickSpan.SpanClickListener {
    override fun onSpanClick(key: String, commentaryId: Int, spanType: NoteClickSpan.SpanType, ari: Int, index: Int) {
        adapter.crossRefDialog?.dismiss()
        // Closes the dialog first, then jumps to the book, chapter and verse decoded from the ari.
        App.get().defaultPosition.jumpTo(KotlinHelpers.toTestament(a_2.a(ari), adapter.versification).toLong(), KotlinHelpers.toBookIndex(a_2.a(ari), adapter.versification).toLong(), a_2.c(ari), a_2.d(ari))
    }
}
