package com.raltetra.bible

import android.view.View

class ItemClickHandler(private val listener: VerseAdapter.VerseViewHolder)
	: View.OnClickListener {

		/**
		 * Forwards the click to the view holder.
		 */
		override fun onClick(v: View) {
			this.listener.onButtonClick(v)
		}
}
