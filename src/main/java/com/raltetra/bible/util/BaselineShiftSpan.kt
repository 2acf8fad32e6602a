/*
 * Raises spanned text by a fraction of the font ascent, applied the same way when measuring and
 * when drawing.
 */
package com.raltetra.bible.util

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class BaselineShiftSpan(private val mRatio: Float) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        // ascent() is negative, so an ascent of -20 with mRatio 1 adds -10, moving text up 10 px.
        textPaint.baselineShift += (textPaint.ascent() / (2 * mRatio)).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += (textPaint.ascent() / (2 * mRatio)).toInt()
    }
}
