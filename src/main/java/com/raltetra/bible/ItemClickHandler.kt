/*
 * Forwards every click to the holder's onButtonClick, passing along the clicked view.
 */
package com.raltetra.bible

import android.view.View

class ItemClickHandler(private val holder: VerseAdapter.VerseViewHolder)
	: View.OnClickListener {

		override fun onClick(v: View) {
			this.holder.onButtonClick(v)
		}
}
