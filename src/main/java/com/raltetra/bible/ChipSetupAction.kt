/*
 * UI-thread action that binds one highlight to its chip through bindHighlightChip, using the chip
 * group and text from the chips builder.
 */
package com.raltetra.bible

import android.support.design.chip.Chip
import com.raltetra.bible.util.bindHighlightChip
import org.jetbrains.anko.AnkoAsyncContext

class ChipSetupAction(private val chip: Chip, private val highlightChip: HighlightChipsBuilder, private val container: AnkoAsyncContext<MainActivity>, private val highlight: HighlightData): (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
            bindHighlightChip(highlight, chip, highlightChip.chipGroup, highlightChip.text)
    }
}
