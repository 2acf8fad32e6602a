/*
 * Click listener that passes any click on a search result to the static handleResultClick for its
 * holder.
 */
package com.raltetra.bible

import android.view.View

class ClickDelegate(private val holder: SearchAdapter.VerseViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        SearchAdapter.VerseViewHolder.handleResultClick(holder)
    }
}
