/*
 * On the UI thread, removes the chip and its highlight from the verse, then redraws the highlight
 * view. Data is dropped first so the redraw reflects it.
 */
package com.raltetra.bible

import com.raltetra.bible.util.ColorUtil

class ChipRemoveAction(private val clickListener: ChipClickListener): (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
        clickListener.highlightChip.chipGroup.removeView(clickListener.chip)
        clickListener.highlightChip.verse.highlights.remove(clickListener.highlight)
        ColorUtil.applyHighlight(clickListener.highlightChip.highlightView,
                clickListener.highlightChip.verse, false, clickListener.highlightChip.infoView, null, 15f)
    }
}
