package com.raltetra.bible

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.style.ClickableSpan
import android.util.AttributeSet

/**
 * The text view of a verse row. A recycled row lets go of the click spans of its old verse, which
 * hold the adapter's listeners.
 */
class VerseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    fun releaseSpans() {
        val spannable = text as? Spannable ?: return
        for (span in spannable.getSpans(0, spannable.length, ClickableSpan::class.java)) {
            spannable.removeSpan(span)
        }
    }

    fun release() {
        releaseSpans()
        text = ""
    }
}
