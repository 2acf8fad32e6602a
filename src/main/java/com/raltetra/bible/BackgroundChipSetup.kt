/*
 * Adds a chip labelled "Background" to the verse's chip group, tinted with the verse highlight
 * colour in every state; the activity argument is ignored.
 */
package com.raltetra.bible

import android.content.res.ColorStateList
import android.support.design.chip.Chip
import org.jetbrains.anko.AnkoAsyncContext

class BackgroundChipSetup(private val chip: Chip, private val highlightChip: HighlightChipsBuilder, private val container: AnkoAsyncContext<MainActivity>): (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
        chip.text = "Background"
        chip.chipBackgroundColor = ColorStateList.valueOf(highlightChip.verse.highlightColor)
        highlightChip.chipGroup.addView(chip)
    }
}
