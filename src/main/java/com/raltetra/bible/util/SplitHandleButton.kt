package com.raltetra.bible.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * The bar between the two panes of the split view. A drag along the bar's axis is reported to the
 * DragListener as the distance from where the finger went down; a tap stays a click.
 */
open class SplitHandleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** vertical: the panes are stacked and the bar moves up and down; horizontal: side by side. */
    enum class Orientation { vertical, horizontal }

    interface DragListener {
        fun onDragStart()
        fun onVerticalDrag(distanceX: Float, distanceY: Float)
        fun onHorizontalDrag(distanceX: Float, distanceY: Float)
        fun onDragEnd()
    }

    var orientation = Orientation.vertical
    var dragListener: DragListener? = null

    /**
     * Movement below this stays a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    init {
        isClickable = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener the bar acts as a plain view and taps still click.
        val listener = dragListener ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Screen coordinates, so the bar moving with the drag does not shift the reference
                // point.
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Only motion along the bar's axis starts a drag: dy when vertical, dx when
                // horizontal.
                if (!dragging && Math.abs(if (orientation == Orientation.vertical) dy else dx) > touchSlop) {
                    dragging = true
                    // Cleared so the dragged bar is no longer shown pressed.
                    isPressed = false
                    listener.onDragStart()
                }
                if (dragging) {
                    // Distances are totals since the down event, not steps since the last move.
                    if (orientation == Orientation.vertical) listener.onVerticalDrag(dx, dy)
                    else listener.onHorizontalDrag(dx, dy)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                listener.onDragEnd()
                // Consumed, so the View never sees this up and no click follows the drag.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
