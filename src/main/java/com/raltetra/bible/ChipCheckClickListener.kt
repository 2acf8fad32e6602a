/*
 * Click listener that hands its book view holder to BookViewHolder.handleClick.
 */
package com.raltetra.bible

import android.view.View

class ChipCheckClickListener(private val listener: BookAdapter.BookViewHolder): View.OnClickListener {
    override fun onClick(v: View?) {
        BookAdapter.BookViewHolder.handleClick(listener)
    }
}
