package com.raltetra.bible

/**
 * Positive-button handler for the reset-text dialog; redraws the verse and then drops any
 * selection on the drawing view.
 */
class ResetTextDialogListener(private val owner:ResetTextClickListener) : b.a.a.l.j_2 {
    override fun a(dialog: b.a.a.l, which: b.a.a.c_2) {
        owner.activity.drawVerse(owner.verse)
        owner.activity.drawingView?.clearSelection()
    }

}
