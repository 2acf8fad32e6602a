/*
 * Adapts PlayPauseDrawable's progress getter and setter to an animation Property, so an
 * ObjectAnimator can animate the icon's morph.
 */
package com.raltetra.bible.audiostream.widgets;

import android.util.Property;

final class ProgressProperty extends Property<PlayPauseDrawable, Float> {

  ProgressProperty(Class<Float> type, String property) {
    super(type, property);
  }

  @Override
  public Float get(PlayPauseDrawable object) {
    return object.getProgress();
  }

  @Override
  public void set(PlayPauseDrawable object, Float value) {
    object.setProgress(value);
  }
}
