package com.raltetra.bible

/**
 * Only start is used; it is passed on as the row of the verse to select.
 */
class ChapterSelectForwarder(private val adapter: VerseAdapter2): NoteClickSpan.SpanClickListener {
    override fun onSpanClick(bookName: String, chapterNumber: Int, type: NoteClickSpan.SpanType, start: Int, verseNumber: Int) {
        (adapter.getContext() as MainActivity).selectVerse(start)
    }
}
