package com.raltetra.bible.util

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * The verse number at the start of a verse: in its own colour, smaller than the text and, when
 * raised, lifted above the baseline like a superscript.
 */
class VerseNumberSpan(private val color: Int, private val proportion: Float, private val raised: Boolean) :
        MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.color = color
        // Drawing must use the same size and shift as measuring, or the glyphs would not fit the
        // width that was measured.
        updateMeasureState(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        // The ascent is negative, so this lifts the number. It is taken before the size shrinks:
        // with an ascent of -20 and a proportion of 0.7, the baseline moves up by 6.
        if (raised) paint.baselineShift += (paint.ascent() * (1 - proportion)).toInt()
        paint.textSize = paint.textSize * proportion
    }
}
