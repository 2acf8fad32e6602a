/*
 * Draws a morphing play/pause icon: at progress 0 it shows two bars, and at progress 1 they have
 * merged into one triangle that is rotated to point right. The owning view sets the bounds, which
 * fixes the bar sizes, and then drives progress through the animator from createProgressAnimator.
 * Each progress change invalidates the drawable, and draw rebuilds both paths from scratch. The
 * reversed flag picks the animation's direction and its rotation base, and the listener attached
 * to that animator flips the flag when the animation ends.
 */
package com.raltetra.bible.audiostream.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

public class PlayPauseDrawable extends Drawable {

  private static final Property<PlayPauseDrawable, Float> PROGRESS_PROPERTY =
      new ProgressProperty(Float.class, "progress");
  private final Paint paint;
  private final Path leftPath = new Path();
  private final Path rightPath = new Path();
  private final RectF boundsRect = new RectF();
  private float progress;
  private float inset;
  private float barHeight;
  private float startOffset;
  boolean reversed;
  private float boundsWidth;
  private float boundsHeight;

  public PlayPauseDrawable(Context context) {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xFFFFFFFF);
  }

  @Override
  public void draw(Canvas canvas) {

    final float lineGroupRotation = 90f;

    // rewind keeps each path's storage for reuse, since draw runs on every animation frame.
    leftPath.rewind();
    rightPath.rewind();

    // With 100x100 bounds (inset 10, barHeight 30), progress 0 gives bars 10 wide with a gap of
    // 10; progress 1 gives no gap and a width of 15, half the bar height.
    final float barGap =
        interpolate(startOffset,
            0, progress);

    final float barWidth
        = interpolate(inset,
        barHeight / 2f, progress);

    // At progress 1 the left bar's top-left corner meets its top-right, so the left shape
    // collapses to a triangle; the right one mirrors it, and together they form one triangle with
    // base barHeight and its apex on top.
    final float leftBarTopLeft =
        interpolate(0,
            barWidth, progress);

    final float rightLineEnd = barWidth * 2f + barGap;
    final float rightLineStart = barGap + barWidth;
    final float rightBarTopRight =
        interpolate(rightLineEnd,
            rightLineStart, progress);


    // Both shapes are built with their baseline at y 0 and extend upward to -barHeight; the later
    // translate centers them in the bounds.
    leftPath.moveTo(0, 0);
    leftPath.lineTo(leftBarTopLeft, -barHeight);
    leftPath.lineTo(barWidth, -barHeight);
    leftPath.lineTo(barWidth, 0);
    leftPath.close();

    rightPath.moveTo(rightLineStart, 0);
    rightPath.lineTo(rightLineStart, -barHeight);
    rightPath.lineTo(rightBarTopRight, -barHeight);
    rightPath.lineTo(rightLineEnd, 0);
    rightPath.close();


    canvas.save();

    // Interpolated horizontal shift of the icon
    final float startTranslation = barHeight / 8f;

    final float translationX
        = interpolate(0, startTranslation, progress);

    canvas.translate(translationX, 0);

    // When reversed, rotation goes from 90 to 180 as progress falls from 1 to 0, so the icon keeps
    // turning the same way; at 180 the symmetric bars look the same as at 0.
    final float rotationProgress;
    final float startRotation;
    if (reversed) {
      rotationProgress = 1f - progress;
      startRotation = lineGroupRotation;
    } else {
      rotationProgress = progress;
      startRotation = 0f;
    }

    final float rotation =
        interpolate(startRotation,
            lineGroupRotation + startRotation,
            rotationProgress);

    // Rotating about the bounds center before the centering translate turns the group around the
    // middle of the view; 90 degrees turns the upward apex to point right.
    canvas.rotate(rotation, boundsWidth / 2f, boundsHeight / 2f);

    // translateX centers the group's full width, rightLineEnd; translateY puts the baseline half a
    // bar below center so the shape spans the middle.
    final float translateX = boundsWidth / 2f - rightLineEnd / 2f;
    final float translateY = boundsHeight / 2f + barHeight / 2f;
    canvas.translate(translateX, translateY);

    canvas.drawPath(leftPath, paint);
    canvas.drawPath(rightPath, paint);

    canvas.restore();
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);

    // Bar metrics are set only here, so draw produces zero-sized shapes until bounds are set; for
    // example, a width of 100 gives an inset of 10.
    boundsRect.set(bounds);
    boundsWidth = boundsRect.width();
    boundsHeight = boundsRect.height();
    inset = boundsWidth / 10f;
    barHeight = boundsHeight * 0.3f;
    startOffset = inset;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  final float getProgress() {
    return progress;
  }

  public void setReversed(boolean reversed) {
    this.reversed = reversed;
  }

  /** @return An ObjectAnimator that will morph the icon to its correct end state */
  public Animator createProgressAnimator() {
    // When not reversed, progress runs from 0 to 1 (bars to triangle); when reversed, it runs from
    // 1 to 0. The listener then flips reversed.
    ObjectAnimator progressAnimator
        = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, reversed ? 1f : 0f, reversed ? 0f : 1f);
    progressAnimator.addListener(new ReverseOnEndListener(this));
    return progressAnimator;
  }

  void setProgress(float progress) {
    this.progress = progress;
    // Redraws through the drawable's callback, which is the owning view.
    invalidateSelf();
  }

  private static float interpolate(float start, float end, float progress) {
    return start + progress * (end - start);
  }
}
