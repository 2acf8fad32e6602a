/*
 * On each animation frame, moves a view vertically to the animator's current value.
 */
package com.raltetra.bible

import android.animation.ValueAnimator
import android.view.View

internal class TranslateYListener(val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The cast requires a float animator; an int animator, or a null animation, throws here.
        view.translationY = animation?.animatedValue as Float
    }
}
