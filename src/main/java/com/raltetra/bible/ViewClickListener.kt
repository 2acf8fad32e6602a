/*
 * Click listener that forwards the clicked view to the holder's handleClick.
 */
package com.raltetra.bible

import android.view.View

class ViewClickListener(private val holder: VerseAdapter2.VerseViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.handleClick(view)
    }
}
