/*
 * Chip click handler that removes one highlight from its verse, then on the UI thread removes the
 * chip and redraws the verse's highlight.
 */
package com.raltetra.bible

import android.support.design.chip.Chip
import android.view.View
import com.raltetra.bible.util.ColorUtil
import org.jetbrains.anko.uiThread

class HighlightChipClickListener2(
        private val chip: Chip,
        private val highlight: HighlightData,
        private val host: AddHighlightClickListener)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        // The data change happens before the UI block runs, so applyHighlight redraws from a list
        // that no longer holds this highlight.
        host.container.verse.highlights.remove(highlight)
        host.owner.uiThread {
            host.container.chipGroup.removeView(chip)
            val container = host.container
            ColorUtil.applyHighlight(container.highlightView, container.verse, false, container.infoView, null, 15f)
        }
    }
}
