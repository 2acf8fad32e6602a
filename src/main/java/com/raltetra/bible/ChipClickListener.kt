/*
 * Click listener that queues a ChipRemoveAction on the UI thread through the Anko context, which
 * Anko skips once the activity is gone.
 */
package com.raltetra.bible

import android.support.design.chip.Chip
import android.view.View
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ChipClickListener(val chip: Chip, val highlightChip: HighlightChipsBuilder, val container: AnkoAsyncContext<MainActivity>, val highlight: HighlightData): View.OnClickListener {

    override fun onClick(v: View?) {
        container.uiThread(ChipRemoveAction(this));
    }
}
