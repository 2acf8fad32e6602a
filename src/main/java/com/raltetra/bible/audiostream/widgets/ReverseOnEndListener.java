/*
 * Flips the drawable's reversed flag when an animation ends, so the next animator it creates runs
 * in the opposite direction.
 */
package com.raltetra.bible.audiostream.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ReverseOnEndListener extends AnimatorListenerAdapter {

  final PlayPauseDrawable drawable;

  ReverseOnEndListener(PlayPauseDrawable drawable) {
    this.drawable = drawable;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    drawable.reversed = !drawable.reversed;
  }
}
