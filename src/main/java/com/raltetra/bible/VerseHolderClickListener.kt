/*
 * Click listener that forwards every click to its view holder's onButtonClick.
 */
package com.raltetra.bible

import android.view.View

internal class VerseHolderClickListener(private val holder: VerseAdapter.VerseViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {

        holder.onButtonClick(v)
    }
}
