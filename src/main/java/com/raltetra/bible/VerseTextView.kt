package com.raltetra.bible

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.king.james.bible.kjv.offline.R

/**
 * The text view of a verse row. A recycled row lets go of its old verse's text, whose click spans
 * hold the adapter's listeners; the text itself, which the adapter keeps to show again, is left as
 * it is.
 */
class VerseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    fun releaseSpans() {
        text = ""
        // The row shows no verse now: its next bind sets the text again.
        setTag(R.id.id_current_adapter_pos, null)
    }

    fun release() = releaseSpans()
}
