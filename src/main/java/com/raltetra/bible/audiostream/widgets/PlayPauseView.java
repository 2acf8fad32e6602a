/*
 * A colored view that shows the play/pause icon and animates between the two states. animateToPlay
 * and animateToPause each cancel the running set, then run a 200 ms color fade together with the
 * drawable's morph. The color reaches currentColor through COLOR_PROPERTY, and onDraw paints it as
 * the circle behind the icon. The view is the drawable's callback and sizes it in onSizeChanged,
 * so the icon's invalidations redraw this view.
 */
package com.raltetra.bible.audiostream.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;

import com.raltetra.bible.Styleable;
import com.yalantis.ucrop.R;

public class PlayPauseView extends AppCompatImageView {

	private static final Property<PlayPauseView, Integer> COLOR_PROPERTY =
			new ColorProperty(Integer.class, "color");
	private final PlayPauseDrawable drawable;
	private final int playColor;
	private final int pauseColor;
	private final Paint fillPaint = new Paint();
	public boolean circleBackground = true;
	private boolean playing;
	private int currentColor;
	private int viewWidth;
	private int viewHeight;
	private AnimatorSet animatorSet;

	public PlayPauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Ensures onDraw is called for the circle and the icon.
		setWillNotDraw(false);

		final TypedValue tv = new TypedValue();
		final Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(R.attr.colorAccent, tv, true);

		// This is the starting color; the first animateToPlay below fades from it to playColor.
		currentColor = Color.parseColor("#000000");

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		drawable = new PlayPauseDrawable(context);
		// With the view as the callback, the drawable's invalidateSelf reaches this view;
		// verifyDrawable must also accept the drawable.
		drawable.setCallback(this);


		playColor = Color.parseColor("#607D8B");
		pauseColor = Color.parseColor("#43A047");


		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.PlayPause);

		// Index 0 is the first attribute of Styleable.PlayPause; when that attribute is absent,
		// the default of true is kept.
		circleBackground = typedArray.getBoolean(0, circleBackground);
		typedArray.recycle();
		// Runs at construction, before the view has a size, so the drawable has zero bounds until
		// onSizeChanged.
		animateToPlay();
	}

	final int getColor() {
		return currentColor;
	}

	final void setColor(int color) {
		currentColor = color;
		invalidate();
	}

	public void animateToPlay() {
		if (animatorSet != null) {
			// Canceling first stops an earlier set from driving color and progress at the same
			// time as the new one.
			animatorSet.cancel();
		}
		animatorSet = new AnimatorSet();

		// Only the end value is given, so the fade starts from the current color read through
		// COLOR_PROPERTY; ArgbEvaluator blends each channel separately rather than the packed
		// integer.
		final ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, COLOR_PROPERTY, playColor);
		playing = false;

		colorAnimator.setEvaluator(new ArgbEvaluator());
		// Not reversed makes the morph run from 0 to 1, ending on the triangle.
		drawable.setReversed(playing);
		final Animator progressAnimator = drawable.createProgressAnimator();

		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setDuration(200L);
		animatorSet.playTogether(colorAnimator, progressAnimator);
		animatorSet.start();

	}

	public void animateToPause() {
		if (animatorSet != null) {
			animatorSet.cancel();
		}

		animatorSet = new AnimatorSet();

		final ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, COLOR_PROPERTY, pauseColor);
		playing = true;

		colorAnimator.setEvaluator(new ArgbEvaluator());
		// Reversed makes the morph run from 1 to 0, ending on the two bars.
		drawable.setReversed(playing);
		final Animator progressAnimator = drawable.createProgressAnimator();

		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setDuration(200L);
		animatorSet.playTogether(colorAnimator, progressAnimator);
		animatorSet.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		fillPaint.setColor(currentColor);
		// The circle fits the smaller side; for example, a 120x80 view gets a radius of 40,
		// centered.
		float diameter = Math.min(viewWidth, viewHeight);
		float radius = diameter / 2;

		if (circleBackground) {
			canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius, fillPaint);
		}

		// Drawn after the circle, so the icon sits on top of it.
		drawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// setBounds triggers the drawable's onBoundsChange, which recomputes the bar sizes for the
		// new size.
		drawable.setBounds(0, 0, w, h);
		this.viewWidth = w;
		this.viewHeight = h;

		// Outlines are available from Lollipop on; clipToOutline confines drawing to the outline
		// that OutlineProvider supplies.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setOutlineProvider(new OutlineProvider(this));
			setClipToOutline(true);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// The view accepts invalidations from its own icon drawable here.
		return who == drawable || super.verifyDrawable(who);
	}
}
