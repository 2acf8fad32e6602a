/*
 * Forwards each click on the row view to the view holder's handleClick.
 */
package com.raltetra.bible

import android.view.View

internal class HolderClickListener2(private val holder: VerseAdapter2.VerseViewHolder) : View.OnClickListener{
    override fun onClick(view: View) {
        holder.handleClick(view)
    }
}
