/*
 * Draws three labels along the handle's long axis and maps a tap to one of three equal thirds of
 * that axis. onTouchEvent records where the finger went down, and performClick, which the base
 * View reaches on a tap that did not become a drag, reads that position to choose the Action
 * reported to the listener.
 */
package com.raltetra.bible.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A split handle that shows the two panes' Bible names at its ends and a rotate mark in the
 * middle. A tap on the start label, the middle or the end label reports start, rotate or end.
 */
class LabeledSplitHandleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SplitHandleButton(context, attrs) {

    enum class Action { start, rotate, end }

    interface OnActionListener {
        fun onAction(action: Action?)
    }

    var onActionListener: OnActionListener? = null
    var startLabel: String? = null
        set(value) { field = value; invalidate() }
    var endLabel: String? = null
        set(value) { field = value; invalidate() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // Multiplying by scaledDensity makes the 14 follow the user's font scale, as sp units do.
        textSize = 14 * context.resources.displayMetrics.scaledDensity
    }
    private var lastTouch = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN)
            // In vertical orientation the panes are stacked, so the bar runs across the screen and
            // the tap position is taken along x.
            lastTouch = if (orientation == Orientation.vertical) event.x else event.y
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        val length = if (orientation == Orientation.vertical) width else height
        val action = when {
            // With a length of 300, a touch below 100 gives start, one above 200 gives end, and
            // anything from 100 to 200 gives rotate.
            lastTouch < length / 3f -> Action.start
            lastTouch > length * 2 / 3f -> Action.end
            else -> Action.rotate
        }
        onActionListener?.onAction(action)
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val labels = arrayOf(startLabel ?: "", "\u21bb", endLabel ?: "")
        for (i in 0..2) {
            // Labels sit at 1/6, 3/6 and 5/6 of the length, the centres of the same thirds
            // performClick uses.
            val x = if (orientation == Orientation.vertical) width * (2 * i + 1) / 6f else width / 2f
            val y = if (orientation == Orientation.vertical) height / 2f else height * (2 * i + 1) / 6f
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
            // y instead of sitting them on it.
            canvas.drawText(labels[i], x, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }
}
