/*
 * Opens the About activity with an explicit Intent whenever the view this listener is attached to
 * is clicked.
 */
package com.raltetra.bible

import android.content.Intent
import android.view.View

/**
 * Navigate to the "about" page.
 */
class AboutClickListener(private val activity: MainActivity) : View.OnClickListener {
	override fun onClick(v: View) {
		this.activity.startActivity(
			Intent(this.activity, About::class.java)
		)
	}

}
