/*
 * Draws a circular progress gauge into an offscreen square bitmap and then copies that bitmap onto
 * the view's canvas. Each frame stacks a background disc, the percentage text, two filled wave
 * shapes that show only over what is already drawn, the text again blended over the waves, and a
 * gradient ring. A looping wave animator slides the waves sideways and requests every redraw. The
 * progress animator only eases the current fill levels toward the targets that setProgress sets,
 * so new progress shows up on the next wave-driven frame. Measurement must set viewSize before the
 * first draw, because the bitmap and both paths are sized from it.
 */
package com.raltetra.bible.widgets.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.raltetra.bible.App;
import com.raltetra.bible.Styleable;
import com.raltetra.bible.util.ColorUtil;
import com.raltetra.bible.util.DisplayUtil;
import com.king.james.bible.kjv.offline.R;

public class WaveProgressView extends View {
    /**
     * Lets a caller choose the wave height for a given fill level; both wave-path builders ask it,
     * and a zero result is ignored while targetLevel is below 1.
     */
    public interface WaveAmplitudeListener {
        /**
         * Returns the new amplitude for the wave based on the progress and current height
         * @param progressLevel Alpha number between 0f and 1f
         * @param currentHeight The current set height
         * @return The new amplitude
         */
        float computeAmplitude(float progressLevel, float currentHeight);
    }

    // the size of the view
    private int viewSize;
    // the width of the wave
    private float waveWidth;
    // the height of the wave
    private float waveHeight;
    // the color light of the wave
    private int lightWaveColor;
    // the color dark of the wave
    private int darkWaveColor;
    // the display size of the view
    private int defaultSize;
    // the x-axis offset of the waves
    private float waveOffset;
    // the count of waves that the wave paths contains and repeated drawing
    private int waveCount;
    // how long to elapsed to wave from one side to other side
    private ValueAnimator waveAnimator;
    // how long to elapsed show animation when level changed
    private ValueAnimator progressAnimator;

    /**
     * Animation listener for animating the amplitude based on progress and height level
     */
    private WaveAmplitudeListener animationListener;

    private TextView textView;

    /**
     * When false, onDraw skips the dark second wave and draws only the light one.
     */
    private boolean drawSecondWave = true;

    // current level of the second wave
    private float currentSecondLevel = 0;
    // target level of the second wave
    private float targetSecondLevel = 0;
    // current progress level
    private float currentLevel;
    // target progress level
    private float targetLevel;
    /**
     * Fraction of the item's position in the wave animation between 0 and 1.
     */
    private float waveFraction;

    // paint for draw background circle
    private Paint backgroundPaint;
    // paint for draw darker wave
    private Paint darkWavePaint;
    // paint for draw lighter wave
    private Paint lightWavePaint;
    // paint for draw progress text
    private Paint textPaint;
    // paint for draw border
    private Paint borderPaint;
    // paint mode
    private Xfermode screenXfermode;

    // path for the waves
    private Path wavePath;

    /**
     * Offscreen buffer that every frame is composed into; onDraw creates it lazily through
     * prepareBitmap.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * Raw progress that the percentage text is computed from; the wave heights use currentLevel
     * instead.
     */
    private float progressValue;
    private float secondaryValue;

    private float maxValue;

    /**
     * Reused on every frame so the text can be centred from its measured bounds.
     */
    String percentText = "";
    Rect textBounds = new Rect();

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context
                .obtainStyledAttributes(attrs, Styleable.WaveProgressView);
        // One dip or one crest of a wave spans waveWidth, so a full wave period is twice this
        // width.
        waveWidth = attributes.getDimension(R.styleable.WaveProgressView_waveWidth,
                DisplayUtil.dpToPx(context, 50));
        waveHeight = attributes.getDimension(R.styleable.WaveProgressView_waveHeight,
                DisplayUtil.dpToPx(context, 5));
        darkWaveColor = attributes.getColor(R.styleable.WaveProgressView_darkWaveColor,
                getResources().getColor(R.color.md_light_blue_trans_darker));
        lightWaveColor = attributes.getColor(R.styleable.WaveProgressView_lightWaveColor,
                getResources().getColor(R.color.md_light_blue_trans));
        attributes.recycle();

        defaultSize = DisplayUtil.dpToPx(context, 100);
        // Ceiling of size / (2 * waveWidth); for example 100 dp / 50 dp / 2 gives 1. onMeasure
        // recomputes it from the measured size.
        waveCount = (int) Math.ceil(Double.parseDouble(String
                .valueOf(defaultSize / waveWidth / 2f)));
        waveOffset = 0;

        wavePath = new Path();

        darkWavePaint = new Paint();
        darkWavePaint.setColor(darkWaveColor);
        darkWavePaint.setAntiAlias(true);
        // SRC_ATOP paints the wave only where the bitmap already has pixels, so the waves stay
        // inside the disc and over the text drawn before them.
        darkWavePaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_ATOP));

        lightWavePaint = new Paint();
        lightWavePaint.setColor(lightWaveColor);
        lightWavePaint.setAntiAlias(true);
        lightWavePaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_ATOP));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ColorUtil.spToPx(getResources(), 20));
        textPaint.setFakeBoldText(true);
        // SCREEN is applied only to the second text pass in onDraw; the first pass clears it so
        // the text draws normally.
        screenXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        textPaint.setXfermode(screenXfermode);
        textPaint.setColor(getResources().getColor(R.color.md_blue_700));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // In the layout editor's preview the theme-based colours, gradient and shadow are skipped
        // and the paints keep their defaults.
        if (!isInEditMode()) {
            backgroundPaint.setColor(getResources().getColor((App.isLightTheme() ? R.color.md_grey_200 : R.color.md_grey_900)));

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(ColorUtil.spToPx(getResources(), 3));
            int borderColor = ContextCompat.getColor(getContext(), (App.isLightTheme() ? R.color.md_grey_300 : R.color.md_grey_600));
            int gradColor = ContextCompat.getColor(getContext(), (App.isLightTheme() ? R.color.md_grey_400 : R.color.md_grey_900));
            // The gradient is centred on the top-left corner with a radius of defaultSize, so the
            // ring shades across the diagonal.
            RadialGradient gradient = new RadialGradient(0, 0, defaultSize, gradColor, borderColor, Shader.TileMode.CLAMP);
            borderPaint.setShadowLayer(2, 0.5f, 1f, Color.BLACK);
            borderPaint.setShader(gradient);
        }

        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(4000);
        progressAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        // Each update moves the level by a share of the remaining gap, and the
                        // last update, with fraction 1, lands exactly on the target. Example: from
                        // 0 toward 0.5, fraction 0.2 gives 0.1, then fraction 0.5 gives 0.3, then
                        // fraction 1 gives 0.5.
                        currentLevel += (targetLevel - currentLevel) * fraction;
                        currentSecondLevel += (targetSecondLevel - currentSecondLevel)
                                * fraction;
                    }
                });
        // Runs once at creation, when the target is 0; setProgress restarts it for later changes.
        progressAnimator.start();

        this.waveAnimator = ValueAnimator.ofFloat(0, 1);
        this.waveAnimator.setInterpolator(new LinearInterpolator());
        this.waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.waveAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.waveAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        waveFraction = (float) animator.getAnimatedValue();
                        // The offset grows to waveCount whole periods, so when the animation
                        // restarts at 0 the shape lines up seamlessly. Example: waveCount 1 and
                        // waveWidth 50 give offsets 0 to 100.
                        waveOffset = waveFraction * waveCount * waveWidth * 2;
                        // This is the only redraw request, so it also makes the progress
                        // animator's level changes visible.
                        postInvalidate();
                    }
                });
        this.waveAnimator.setDuration(2000);
        if (!this.waveAnimator.isStarted())
            this.waveAnimator.start();

        targetLevel = 0f;
        progressValue = 0;
        maxValue = 100f;

        // no bg
        this.setBackgroundResource(0);
    }

    /**
     * Mirror of getWavePath: starts at the left edge and lays its waves leftward from a start
     * point shifted right by waveOffset, so the two waves travel in opposite directions. It reuses
     * the shared wavePath, so each result must be drawn before the other builder is called.
     */
    private Path getSecondWavePath() {
        float waveHeight = this.waveHeight;
        // The listener may be called twice here; with no listener the base waveHeight is used.
        if (animationListener != null)
            if (animationListener.computeAmplitude(currentSecondLevel, waveHeight) == 0f
                    && targetLevel < 1)
                waveHeight = this.waveHeight;
            else
                waveHeight = animationListener.computeAmplitude(
                        currentSecondLevel, this.waveHeight);

        wavePath.reset();
        // The wave baseline sits at the filled height above the bottom, inset by the border width.
        // Example: viewSize 300, level 0.4 and stroke 9 give 300 * 0.6 - 9 = 171.
        wavePath.moveTo(0,
                viewSize * (1 - currentSecondLevel) - borderPaint.getStrokeWidth());
        wavePath.lineTo(0, viewSize - borderPaint.getStrokeWidth());
        wavePath.lineTo(viewSize, viewSize - borderPaint.getStrokeWidth());
        wavePath.lineTo(viewSize + waveOffset, viewSize
                * (1 - currentSecondLevel) - borderPaint.getStrokeWidth());

        int i;
        // Each pass adds one dip and one crest (2 * waveWidth). The total is 4 * waveCount *
        // waveWidth, which reaches across the view even at the largest offset.
        for (i = 0; i < waveCount * 2; i++) {
            wavePath.rQuadTo(-waveWidth / 2, waveHeight, -waveWidth, 0);
            wavePath.rQuadTo(-waveWidth / 2, -waveHeight, -waveWidth, 0);
        }

        wavePath.close();
        return wavePath;
    }

    private Path getWavePath() {

        float waveHeight = this.waveHeight;
        if (animationListener != null)
            if (animationListener.computeAmplitude(currentLevel, waveHeight) == 0f
                    && targetLevel < 1)
                waveHeight = this.waveHeight;
            else
                waveHeight = animationListener.computeAmplitude(currentLevel,
                        this.waveHeight);

        wavePath.reset();
        // Traces the right edge, the bottom and the left edge, then starts the waves at
        // -waveOffset and draws them rightward.
        wavePath.moveTo(viewSize, viewSize * (1 - currentLevel) - borderPaint.getStrokeWidth());
        wavePath.lineTo(viewSize, viewSize - borderPaint.getStrokeWidth());
        wavePath.lineTo(0, viewSize - borderPaint.getStrokeWidth());
        wavePath.lineTo(-waveOffset, viewSize * (1 - currentLevel) - borderPaint.getStrokeWidth());

        int i;
        for (i = 0; i < waveCount * 2; i++) {
            wavePath.rQuadTo(waveWidth / 2, waveHeight, waveWidth, 0);
            wavePath.rQuadTo(waveWidth / 2, -waveHeight, waveWidth, 0);
        }

        wavePath.close();
        return wavePath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Needs a measured viewSize above zero, because the bitmap is created at that size.
        if (bitmap == null || bitmapCanvas == null) {
            prepareBitmap();
        }

        /** SETUP PROGRESS PERCENTAGE **/
        float fraction;
        // maxValue is the caller's progress maximum (100 until setProgress gives one).
        fraction = progressValue/maxValue;
        float percent;
        percent = fraction*100;
        percentText = String.format("%.1f%%", percent);
        textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);

        // Clears the buffer to transparent so the waves drawn with SRC_ATOP find only the disc and
        // the text beneath them.
        bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        bitmapCanvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2
                - borderPaint.getStrokeWidth(), backgroundPaint);
        textPaint.setXfermode(null);
        // This first, normal text pass gives the waves glyph pixels to cover. The vertical
        // position is (viewSize - bounds height + descent - ascent) / 2, and since ascent is
        // negative this centres the line.
        bitmapCanvas.drawText(percentText, (viewSize - textPaint
                        .measureText(percentText)) / 2, (viewSize - textBounds.height()
                        + textPaint.descent() - textPaint.ascent()) / 2,
                textPaint);

        // Whichever wave has the lower level is drawn last, on top, so both remain visible because
        // each fills down to the bottom; when the levels are equal the dark wave goes on top.
        if (currentLevel < currentSecondLevel) {
            if (drawSecondWave) bitmapCanvas.drawPath(getSecondWavePath(), darkWavePaint);

            bitmapCanvas.drawPath(getWavePath(), lightWavePaint);

        } else {
            bitmapCanvas.drawPath(getWavePath(), lightWavePaint);

            if (drawSecondWave) bitmapCanvas.drawPath(getSecondWavePath(), darkWavePaint);
        }

        // The second text pass, with SCREEN, brightens the text over the waves so it can still be
        // read where they cover it.
        textPaint.setXfermode(screenXfermode);
        bitmapCanvas.drawText(percentText, (viewSize - textPaint
                        .measureText(percentText)) / 2, (viewSize - textBounds.height()
                        + textPaint.descent() - textPaint.ascent()) / 2,
                textPaint);

        // The radius is reduced by half the stroke width so the whole ring fits inside the square.
        bitmapCanvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2
                - borderPaint.getStrokeWidth() / 2, borderPaint);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view is forced square at the smaller resolved side, and the wave count is then
        // recomputed for that size.
        int width = resolveSpecSize(defaultSize, widthMeasureSpec);
        int height = resolveSpecSize(defaultSize, heightMeasureSpec);
        viewSize = Math.min(width, height);
        setMeasuredDimension(viewSize, viewSize);
        waveCount = (int) Math.ceil(Double.parseDouble(String.valueOf(viewSize
                / waveWidth / 2f)));
    }

    public void setDrawSecondWave(boolean drawSecondWave) {
        this.drawSecondWave = drawSecondWave;
    }

    /** The endless wave animation runs while the view is in a window, and stops when it leaves. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator was already started at creation, so this restarts it only after a detach
        // has cancelled it.
        if (!waveAnimator.isStarted()) waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        waveAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Add animation listener
     *
     * @param animationListener
     */
    public void setOnAnimationListener(WaveAmplitudeListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps contentSize at that size, and UNSPECIFIED uses
     * contentSize.
     */
    private int resolveSpecSize(int contentSize, int measureSpec) {
        int realSize = contentSize;
        int size = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                realSize = size;
                break;
            case MeasureSpec.AT_MOST:
                realSize = Math.min(contentSize, size);
                break;
            case MeasureSpec.UNSPECIFIED:
                realSize = contentSize;
                break;
        }
        return realSize;
    }

    private void prepareBitmap() {
        if (bitmap == null) {
            // create the bitmap once, at the measured size
            bitmap = Bitmap.createBitmap(viewSize, viewSize,
                    Bitmap.Config.ARGB_8888);
        }

        // Wraps the existing bitmap; onDraw calls this only when the bitmap or the canvas is
        // missing.
        bitmapCanvas = new Canvas(bitmap);
    }

    /**
     * A progressMax of 0 gives float division by zero, which makes the levels infinite or NaN.
     */
    public void setProgress(float progress, float secondaryProgress, int progressMax) {
        progressValue = progress;
        secondaryValue = secondaryProgress;
        // Levels are scaled by the caller's progressMax.
        maxValue = progressMax;
        this.targetLevel = progress / maxValue;
        this.targetSecondLevel =secondaryProgress / maxValue;

        // Cancelling and starting again restarts the fraction at 0, and the levels ease on from
        // wherever they currently are.
        progressAnimator.cancel();
        progressAnimator.start();
    }
}
