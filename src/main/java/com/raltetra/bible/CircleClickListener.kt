/*
 * Sends the clicked view, cast to CircleView, to MainActivity.onColorCircleClick for the held
 * activity.
 */
package com.raltetra.bible

import android.view.View

class CircleClickListener(private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        MainActivity.onColorCircleClick(activity, v as CircleView)

    }

}
