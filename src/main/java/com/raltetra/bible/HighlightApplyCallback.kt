package com.raltetra.bible

import java.util.ArrayList

class HighlightApplyCallback(
    private val verse: Verse,
    private val highlights: ArrayList<Highlight>,
    private val newColor: Int
) : b.a.a.l.j_2 {

    override fun a(dialog: b.a.a.l, which: b.a.a.c_2) {
        // Clears then refills, so the verse ends with exactly the given highlights, in the given
        // order.
        verse.getHighlights().clear()
        verse.getHighlights().addAll(highlights)
        verse.setHighlightColor(newColor)
    }
}
