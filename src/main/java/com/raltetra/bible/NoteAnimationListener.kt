/*
 * On each animation frame, sets the edit bar's translationX to the activity animator's current
 * value, read as a Float.
 */
package com.raltetra.bible

import android.animation.ValueAnimator

internal class NoteAnimationListener(private val activity: NoteActivity) : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(v: ValueAnimator?)
    {
        // Ignores updates while the edit bar is absent.
        when(val bar = activity.editBar)
        {
            null -> return
            else -> bar.translationX = activity.animator.animatedValue as Float
        }
    }
}
