/*
 * Forwards every click on the view it is set on to the holder's onButtonClick.
 */
package com.raltetra.bible

import android.view.View

internal class HolderClickListener(private val holder:VerseAdapter.VerseViewHolder):View.OnClickListener{
    override fun onClick(v: View) {
        holder.onButtonClick(v)
    }
}
