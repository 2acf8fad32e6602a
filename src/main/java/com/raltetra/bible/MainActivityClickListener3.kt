/*
 * Click listener that hides the main activity's audio control.
 */
package com.raltetra.bible

import android.view.View

class MainActivityClickListener3(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideAudioControl()
    }
}
