/*
 * Chip click listener that, on the async context's UI thread, removes the chip and clears the
 * verse's highlight colour to 0. It then re-applies the highlight so the view shows no highlight.
 */
package com.raltetra.bible

import org.jetbrains.anko.uiThread
import android.support.design.chip.Chip
import android.view.View

import com.raltetra.bible.util.ColorUtil

class HighlightChipClickListener(private val chip: Chip, private val builder: HighlightChipsBuilder, private val context: org.jetbrains.anko.AnkoAsyncContext<MainActivity>) : View.OnClickListener {

    override fun onClick(v: View?) {
        context.uiThread {
            builder.chipGroup.removeView(chip)
            builder.verse.highlightColor = 0
            ColorUtil.applyHighlight(builder.highlightView, builder.verse, false, builder.infoView, null, 15f)
        }
    }
}
