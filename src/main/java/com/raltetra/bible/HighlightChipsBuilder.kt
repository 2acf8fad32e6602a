/*
 * Builds the highlight controls for one verse as an Anko async block: chips and color circles are
 * created here, and each one is handed to context.uiThread along with a setup action. Chips are
 * made for the verse's background color when one is set and for each stored highlight, then a
 * clickable circle for each of activity.colors. Every circle gets the same LayoutParams instance,
 * with 8dp side margins.
 */
package com.raltetra.bible

import android.support.design.chip.Chip
import android.support.design.chip.ChipGroup
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.raltetra.bible.widgets.MultiHighlightTextView
import com.king.james.bible.kjv.offline.R
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class HighlightChipsBuilder(val activity: MainActivity, val verse: Verse,
                            val chipGroup: ChipGroup,
                            val highlightView: MultiHighlightTextView,
                            val infoView: TextView, val text: String,
                            val container: LinearLayout
                            ) : Function1<AnkoAsyncContext<MainActivity>, Unit> {
    override fun invoke(context: AnkoAsyncContext<MainActivity>) {

        val params = ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Zero means no background color, so this chip exists only when a color is stored.
        if(verse.highlightColor != 0) {
            val chip = Chip(activity)
            chip.setCloseIconResource(R.drawable.chip_close_circle)
            chip.isCloseIconVisible = true
            chip.setOnCloseIconClickListener(HighlightChipClickListener(chip, this, context))

            // Chip setup is handed to uiThread with the context rather than done inline here.
            context.uiThread(BackgroundChipSetup(chip, this, context))
        }

        // Each chip's close listener and setup action receive its own highlight, so removing one
        // chip targets that entry.
        for (highlight in verse.highlights) {
            val chip = Chip(activity)
            chip.setCloseIconResource(R.drawable.chip_close_circle)
            chip.isCloseIconVisible = true
            chip.setOnCloseIconClickListener(ChipClickListener(chip, this, context, highlight))

            context.uiThread(ChipSetupAction(chip, this, context, highlight))
        }

        // Margins are set once on the shared params, after the chips, which never use them.
        params.leftMargin = BibleTextUtils.dpToPx(activity.resources, 8f)
        params.rightMargin = BibleTextUtils.dpToPx(activity.resources, 8f)
        val colors = activity.colors
        for (color in colors) {
            val colorCircleView = CircleView(activity, null)

            colorCircleView.setCircle(true)
            colorCircleView.setBackgroundResource(R.drawable.ripple_bg)
            colorCircleView.setColor(ContextCompat.getColor(activity, color))
            // Each circle gets its own listener, built with this builder and the async context.
            colorCircleView.setOnClickListener(AddHighlightClickListener(this, context))
            colorCircleView.isClickable = true
            context.uiThread(AddChipFunction(this, colorCircleView, params))
        }
    }
}
