/*
 * Hides the audio control once the animation it listens to ends, then resets its alpha to fully
 * opaque.
 */
package com.raltetra.bible

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.widgets.AutoHideLinearLayout

class AudioControlHideListener(private val activity: MainActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<AutoHideLinearLayout>(R.id.audio_control).visibility = View.GONE
        // Alpha is reset only after hiding, so the next time the control is shown it starts fully
        // opaque.
        activity.findViewById<AutoHideLinearLayout>(R.id.audio_control).alpha = 1.0f
    }
}
