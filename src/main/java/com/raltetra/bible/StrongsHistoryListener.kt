package com.raltetra.bible

class StrongsHistoryListener(private val activity:StrongsActivity) : NoteClickSpan.SpanClickListener{
    override fun onSpanClick(view: String?,isVerse:Int, type: NoteClickSpan.SpanType?, start: Int, end: Int) {
        if(view != null) {
            // Removes the current reference first so it appears once, at the end of the history.
            if (activity.getHistory().contains(StrongsActivity.getCurrentReference(activity)))
                activity.getHistory().remove(StrongsActivity.getCurrentReference(activity))
            activity.getHistory().add(StrongsActivity.getCurrentReference(activity))
            // Null span text leaves both the history and the current reference unchanged.
            StrongsActivity.setCurrentReference(activity, view)
        }

    }
}
