/*
 * Custom view that draws a square swatch. The swatch is an outlined circle or square in the stroke
 * colour, filled with the main colour, or showing the clear icon tinted black when the main colour
 * is 0. onMeasure and onSizeChanged both set the centre and radius that onDraw reads, and
 * onSizeChanged also stretches the icon bounds to the whole view.
 */
package com.raltetra.bible

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.king.james.bible.kjv.offline.R
import kotlin.math.min

class CheckCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    /**
     * Area the clear icon is drawn into; it stays empty until onSizeChanged sets it to the full
     * view.
     */
    private var bounds = Rect()
    private var clear: Drawable? = null
    /**
     * Fill colour; 0 means no fill, and onDraw then draws the clear icon instead.
     */
    private var color = Color.RED
    private var strokeColor = Color.parseColor("#a7000000")
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Overwritten in initialize with 0.7dp converted to whole pixels.
     */
    private var strokeWidth = 3.0f
    /**
     * radius, x and y are set by onMeasure and onSizeChanged and are zero before the first
     * measure.
     */
    private var radius = 0f
    private var x = 0f
    private var y = 0f
    private var circle = true



    /**
     * Runs after the property initializers above, so paint and color already exist when initialize
     * uses them.
     */
    init {
        initialize()
    }

    /**
     * Only stores the flag; the shape changes on the next redraw, because this setter does not
     * call invalidate.
     */
    fun setCircle(circle: Boolean) {
        this.circle = circle
    }

    /**
     * Same field as setColor, but without invalidate, so the view is not redrawn until something
     * else triggers it.
     */
    fun setMainColor(color: Int) {
        this.color = color
    }

    fun setStrokColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    private fun initialize() {
        paint.color = color
        strokeWidth = BibleTextUtils.dpToPx(resources,0.7f).toFloat()
        paint.strokeWidth = strokeWidth
        clear = ContextCompat.getDrawable(context, R.drawable.ic_action_clear)
        // 0xff000000 is a Long literal in Kotlin, hence toInt(); SRC_ATOP keeps the icon's shape
        // and paints it opaque black.
        clear?.setColorFilter(0xff000000.toInt(), PorterDuff.Mode.SRC_ATOP)

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        if (circle) {
            canvas?.drawCircle(x, y, radius, paint)
        } else {
            canvas?.drawRect(x - radius, y - radius, x - radius + 2 * radius, y - radius + 2 * radius, paint)
        }
        if (color != 0) {
            paint.style = Paint.Style.FILL
            paint.color = color
            if (circle) {
                // Shrinking the radius by strokeWidth keeps the fill inside the outline drawn
                // above.
                canvas?.drawCircle(x, y, radius - strokeWidth, paint)
            } else {
                canvas?.drawRect(x - radius, y - radius, x - radius + 2 * radius + strokeWidth, y - radius + 2 * radius + strokeWidth, paint)
            }

        } else {
            // No fill color: draw the clear icon instead
            clear?.bounds = bounds
            // The icon is stretched over bounds, so it covers the view once onSizeChanged has run.
            clear?.draw(canvas)
        }
    }



    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example at density 2 with AT_MOST 200px: min(200, 68) = 68, plus 8 gives 76, so the view
        // measures 76x76. The extra 4dp is added in EXACTLY mode too.
        var w = measureSize(widthMeasureSpec, BibleTextUtils.dpToPx(resources,34.0f))
        w += BibleTextUtils.dpToPx(resources,4.0f)

        var h = measureSize(heightMeasureSpec, BibleTextUtils.dpToPx(resources,34.0f))
        h += BibleTextUtils.dpToPx(resources,4.0f)
        val dim = min(w, h)
        setMeasuredDimension(dim, dim)
        // width and height still hold the last laid-out size here (0 on the first pass).
        // onSizeChanged later recomputes the radius without the stroke term, so whichever of the
        // two runs last decides it.
        radius = (min(width - paddingRight * 2, height - paddingLeft * 2) - 2 * strokeWidth) / 2.1f
        x = width / 2f
        y = height / 2f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // Dividing by 2.1 rather than 2 leaves a margin: a 76px view with no padding gets a
            // radius of about 36.2 instead of 38.
            radius = min(width - paddingRight * 2, height - paddingLeft * 2) / 2.1f
            x = width / 2f
            y = height / 2f
        }
        bounds.left = 0
        bounds.top = 0
        bounds.right = w
        bounds.bottom = h
    }

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        invalidate()
    }

    /**
     * Returns the live Paint; onDraw resets its colour, style and width on every draw, so changes
     * to those do not last.
     */
    fun getPaint(): Paint {
        return paint
    }

    fun getStrokeColor(): Int {
        return strokeColor
    }

    fun getClear(): Drawable? {
        return clear
    }

    fun setClear(clear: Drawable?) {
        this.clear = clear
    }

    fun setPaint(paint: Paint) {
        this.paint = paint
    }

    /**
     * Only stores the value; setStrokColor is the variant that also redraws.
     */
    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun getMainColor(): Int {
        return color
    }
    /**
     * EXACTLY returns the spec size, AT_MOST caps def at the spec size, and any other mode returns
     * def.
     */
    fun measureSize(measureSpec: Int, def: Int): Int {
        var result: Int
        val size = View.MeasureSpec.getSize(measureSpec)
        val mode = View.MeasureSpec.getMode(measureSpec)
        when (mode) {
            View.MeasureSpec.EXACTLY -> result = size
            View.MeasureSpec.AT_MOST -> result = min(size, def)
            else -> result = def
        }
        return result
    }



}

/** The colour circles of the highlight pickers are drawn by CheckCircleView (colour 0 shows the clear icon). */
typealias CircleView = CheckCircleView
