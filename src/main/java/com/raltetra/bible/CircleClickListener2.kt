/*
 * Passes the clicked view to the activity as a CircleView; a null or other view throws.
 */
package com.raltetra.bible

import android.view.View

class CircleClickListener2(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onColorCircleClick(view as CircleView)
    }
}
