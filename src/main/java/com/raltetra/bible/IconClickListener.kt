/*
 * Forwards each click to the holder's handleClick along with the clicked view.
 */
package com.raltetra.bible

import android.view.View

class IconClickListener(private val holder: VerseAdapter2.VerseViewHolder):View.OnClickListener {
    override fun onClick(v: View) {
        holder.handleClick(v)
    }

}
