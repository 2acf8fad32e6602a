/*
 * Runnable that, when run, attaches one already-built view to the end of a LinearLayout.
 */
package com.raltetra.bible

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

 class AddViewRunnable(
        private val view: View,
        private val activity: MainActivity,
        private val index: Int,
        private val inflater: LayoutInflater,
        private val layout: LinearLayout,
        private val items: List<*>
) : Runnable {
    override fun run() {
        // addView throws if the view already has a parent, so each instance can only usefully run
        // once.
        layout.addView(view)
    }
}
