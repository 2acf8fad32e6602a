package com.raltetra.bible

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Fades the view out over 300 ms. What happens at the end is left to the listener.
 */
internal object FadeOutClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        v.animate().alpha(0f).setDuration(300).setListener(goneWhenFaded(v))

    }
}

/**
 * Takes the faded view out of the layout once its fade ends.
 */
fun goneWhenFaded(view: View): Animator.AnimatorListener = object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
