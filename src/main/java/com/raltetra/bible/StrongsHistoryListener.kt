/*
 * Moves the Strongs activity to the clicked span's text, recording the previous reference in its
 * history; a null text is ignored.
 */
package com.raltetra.bible

class StrongsHistoryListener(private val activity:StrongsActivity) : NoteClickSpan.SpanClickListener{
    override fun onSpanClick(text: String?, chapter: Int, type: NoteClickSpan.SpanType?, position: Int, noteId: Int) {
        if(text != null) {
            // Removing before adding moves an already recorded reference to the end of the history
            // instead of listing it twice.
            if (activity.history.contains(activity.currentReference))
                activity.history.remove(activity.currentReference)
            activity.history.add(activity.currentReference)
            activity.currentReference = text
            activity.search(text)
        }

    }
}
