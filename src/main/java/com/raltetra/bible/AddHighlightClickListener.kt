/*
 * Handles a tap on a colour circle for the text currently selected in the builder's highlight
 * view. An empty selection only schedules HighlightNoteCallback on the UI thread, and a verse that
 * already holds four or more highlights gets the maximum-highlights toast instead. Otherwise a
 * HighlightData spanning the selection in the tapped circle's main colour is added to the verse,
 * bound to a new closable chip in the chip group, and HighlightUpdateLambda is scheduled on the UI
 * thread.
 */
package com.raltetra.bible

import org.jetbrains.anko.uiThread
import android.support.design.chip.Chip
import android.view.View
import com.raltetra.bible.util.bindHighlightChip
import kotlin.math.max
import kotlin.math.min

import com.king.james.bible.kjv.offline.R

class AddHighlightClickListener(val container: HighlightChipsBuilder, val owner: org.jetbrains.anko.AnkoAsyncContext<MainActivity>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Equal bounds mean no characters are selected, so no highlight is created.
        if(container.highlightView.selectionEnd == container.highlightView.selectionStart){
            owner.uiThread(HighlightNoteCallback(this))
        }
        else{
            if(container.verse.highlights.size >= 4){
                owner.uiThread(MaxHighlightsDialogFunction(this))
            }
            else {
                // A selection can be made backwards, so min and max put the bounds in order; for
                // example, start 12 and end 5 give the range 5 to 12.
                var start = min(
                    container.highlightView.selectionStart,
                    container.highlightView.selectionEnd
                )
                var end =  max(
                    container.highlightView.selectionStart,
                    container.highlightView.selectionEnd
                )
                var highlightData = HighlightData(
                    start,
                    end,
                    (v as CircleView).getMainColor()
                )
                container.verse.highlights.add(highlightData)
                val chip = Chip(container.activity)
                chip.setCloseIconResource(R.drawable.chip_close_circle)
                chip.setCloseIconVisible(true)
                // The close listener gets the chip, this highlight and this listener, so the chip
                // can act on exactly this entry.
                chip.setOnCloseIconClickListener(HighlightChipClickListener2(chip,highlightData, this))
                // The object clamped here is the same one already added to the verse, so the
                // stored highlight is shortened too; an end of 40 on a 35-character text becomes
                // 35.
                if(highlightData.end > container.text.length)
                    highlightData.end = container.text.length
                bindHighlightChip(highlightData,chip,container.chipGroup,container.text)
                owner.uiThread(HighlightUpdateLambda(this))
            }
        }
    }



}
