package com.raltetra.bible

import org.jetbrains.anko.uiThread
import android.support.design.chip.Chip
import android.view.View

import com.raltetra.bible.util.ColorUtil

class HighlightChipClickListener(private val chip: Chip, private val item: HighlightChipsBuilder, private val context: org.jetbrains.anko.AnkoAsyncContext<MainActivity>) : View.OnClickListener {

    override fun onClick(v: View?) {
        context.uiThread {
            // Removing the chip also resets the verse colour to 0 and redraws the highlight at
            // size 15.
            item.chipGroup.removeView(chip)
            item.verse.highlightColor = 0
            ColorUtil.applyHighlight(item.highlightView, item.verse, false, item.infoView, null, 15f)
        }
    }
}
