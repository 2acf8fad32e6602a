package com.raltetra.bible

import android.view.View

/**
 * Fades the view out over 300 ms. What happens at the end is left to the listener.
 */
internal object FadeOutClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        v.animate().alpha(0f).setDuration(300).setListener(anyWordsChip(v))

    }
}
