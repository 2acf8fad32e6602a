package com.raltetra.bible

import android.animation.ValueAnimator

internal class NoteAnimationListener(private val activity: NoteActivity) : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(v: ValueAnimator?)
    {
        // Ignores updates while the toggle view is absent.
        when(val t = activity.toggle)
        {
            null -> return
            else -> t.translationX = activity.animator.animatedValue as Float
        }
    }
}
