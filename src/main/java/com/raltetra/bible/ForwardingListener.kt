/*
 * Span click listener that passes every argument unchanged to the adapter's handleLinkClick.
 */
package com.raltetra.bible

class ForwardingListener(private val adapter: VerseAdapter2): NoteClickSpan.SpanClickListener {
    override fun onSpanClick(bookName: String?, chapterNumber: Int, type: NoteClickSpan.SpanType, start: Int, verseNumber: Int) {
        adapter.handleLinkClick(bookName, chapterNumber, type, start, verseNumber)
    }
}
