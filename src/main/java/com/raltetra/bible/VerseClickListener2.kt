package com.raltetra.bible

import android.view.View

/**
 * Forwards each verse-row click to the holder's handleClick.
 */
internal class VerseClickListener2(private val holder: VerseAdapter2.VerseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.handleClick(v)
    }
}
