/*
 * Draws a ring-shaped, round-capped arc whose sweep follows a progress value clamped to 0–100,
 * over a faint full circle while isRunning is true. Each setter calls invalidate, so the next
 * onDraw repaints with the current values.
 */
package com.raltetra.bible.widgets.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the progress (0 to 100). While running, the rest
 * of the ring shows as a faint track.
 */
class CircleBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        // 3 dp, because the stroke width scales with screen density.
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val oval = RectF()

    var progress = 0f
        private set

    var progressColor = Color.GRAY
        set(value) {
            field = value
            invalidate()
        }

    var isRunning = false
        set(value) {
            field = value
            invalidate()
        }

    fun setProgress(progress: Float) {
        // Out-of-range values are clamped, so 150 draws a full circle and -5 draws nothing.
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the stroke is inset so the stroke's outer edge stays inside the padding instead of
        // being clipped.
        val inset = paint.strokeWidth / 2
        oval.set(paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset)
        if (isRunning) {
            paint.color = progressColor
            // 0x40 of 255 makes the track faint; setting the color again below brings back the
            // color's own alpha.
            paint.alpha = 0x40
            canvas.drawArc(oval, 0f, 360f, false, paint)
        }
        paint.color = progressColor
        // The arc starts at -90°, which is 12 o'clock, and sweeps 3.6° per percent: 25 gives 90°,
        // a quarter ring.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
