/*
 * When a cross-reference span is clicked, closes the cross-reference dialog if one exists. It then
 * jumps to the span's ari chapter and verse, converting the ari's book to a testament and book
 * index against the navigator's bible.
 */
package com.raltetra.bible

import yuku.alkitab.util.Ari

internal class XrefSelectListener(private val adapter: VerseAdapter2) : NoteClickSpan.SpanClickListener {
    override fun onSpanClick(key: String, commentaryId: Int, spanType: NoteClickSpan.SpanType, ari: Int, index: Int) {
        adapter.getCrossRefDialog()?.dismiss()
        App.get().defaultPosition.jumpTo(KotlinHelpers.toTestament(Ari.toBook(ari), App.get().navigator.bible).toLong(), KotlinHelpers.toBookIndex(Ari.toBook(ari), App.get().navigator.bible).toLong(), Ari.toChapter(ari), Ari.toVerse(ari))
    }
}
