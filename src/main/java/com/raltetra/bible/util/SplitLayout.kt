package com.raltetra.bible.util

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Holds the two panes of the split view and the handle between them.
 */
class SplitLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * While the handle is dragged, the views around the split (a sliding menu, a swipe) must not
     * take the finger away from it.
     */
    fun setOnefingerEnabled(enabled: Boolean) {
        // parent is null before attach; the request passes up to every ancestor.
        parent?.requestDisallowInterceptTouchEvent(!enabled)
    }
}
