/*
 * Adapts PlayPauseView's color getter and setter to an animation Property, so an ObjectAnimator
 * can animate the view's fill color.
 */
package com.raltetra.bible.audiostream.widgets;

import android.util.Property;

final class ColorProperty extends Property<PlayPauseView, Integer> {

  ColorProperty(Class<Integer> type, String property) {
    super(type, property);
  }

  @Override
  public Integer get(PlayPauseView object) {
    return object.getColor();
  }

  @Override
  public void set(PlayPauseView object, Integer value) {
    object.setColor(value);
  }
}
