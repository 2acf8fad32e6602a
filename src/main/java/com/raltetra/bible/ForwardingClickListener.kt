/*
 * Passes every click, together with the clicked view, to the verse view holder's handleClick.
 */
package com.raltetra.bible

import android.view.View

internal class ForwardingClickListener(private val holder: VerseAdapter2.VerseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.handleClick(v)
    }
}
