/*
 * On click, passes the holder's adapter position to the click handler registered for its outer
 * view, if there is one.
 */
package com.raltetra.bible

import android.view.View

internal class TitleClickListener(val holder: TitleAdapter.TitleViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        TitleAdapter.getClickHandler(holder.outer)?.invoke(holder.adapterPosition)
    }
}
