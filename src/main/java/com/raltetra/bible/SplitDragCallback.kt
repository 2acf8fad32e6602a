/*
 * Handles drags of the split handle between two panes. onDragStart turns off one-finger handling
 * on the split layout. It also records, along the handle's axis, the first pane's current size,
 * the handle size and the layout size. During the drag, the vertical and horizontal methods set
 * the first pane's height or width to the start size plus the drag distance, clamped to the space
 * the handle leaves, and pass the resulting ratio to the activity. onDragEnd saves that ratio and
 * turns one-finger handling back on. It then rotates the split if the drag ended near the far
 * edge, swaps the two bibles if it ended near the start edge, or else lays the panes out again.
 */
package com.raltetra.bible

import android.view.ViewGroup
import com.raltetra.bible.util.SplitHandleButton

class SplitDragCallback(
    val activity: MainActivity
) : SplitHandleButton.DragListener {

    /**
     * These three are captured once per drag in onDragStart, so every drag callback measures from
     * the pane size when the drag began, not from its live size.
     */
    private var startPosition: Int = 0
    private var handleSize: Int = 0
    private var maxSize: Int = 0

    /**
     * Last first-pane fraction of the free space, from 0 to 1. onDragStart seeds it, and onDragEnd
     * saves it and tests it against the edges.
     */
    private var ratio: Float = 0f

    override fun onVerticalDrag(distanceX: Float, distanceY: Float)
    {
        val currentPosition: Int
        // The distance counts from where the drag started, so adding it to the starting height
        // gives the target height.
        val dragPosition: Int = (startPosition + distanceY).toInt()

        // Space the first pane may take, with the handle's own size left out. Example: a 1000
        // layout with a 40 handle gives 960.
        val padding: Int = maxSize - handleSize

        val params: ViewGroup.LayoutParams = activity.splitFirstView().layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT

        // The height is clamped to the range 0 to padding. With padding 960, a drag to 1100 gives
        // 960, a drag to -20 gives 0, and 500 stays 500.
        params.height = when
        {
            (dragPosition < 0) -> {
                currentPosition = 0
                currentPosition
            }
            (dragPosition > padding) -> {
                currentPosition = padding
                currentPosition
            }
            else -> {
                currentPosition = dragPosition
                currentPosition
            }
        }

        // The params are assigned back to the view, which makes it request a new layout; changing
        // the object alone does not do that.
        activity.splitFirstView().layoutParams = params

        // Example: a height of 480 out of 960 gives a ratio of 0.5.
        ratio = params.height / padding.toFloat()

        activity.setSplitRatio(ratio)
    }

    /**
     * Records the start position and the available size when a drag begins.
     */
    override fun onDragStart()
    {
        // One-finger handling stays off for the whole drag and is turned back on in onDragEnd.
        activity.splitLayout().setOnefingerEnabled(false)

        val button = activity.splitHandle()
        // If splitHandle() returns null, the else branch runs and its !! throws, so the handle
        // must exist when a drag starts.
        if (button?.orientation == SplitHandleButton.Orientation.vertical)
        {
            startPosition = activity.splitFirstView().height

            handleSize = activity.splitHandle()?.let { it.height }!!

            maxSize = activity.splitLayout().height
        }
        else
        {
            startPosition = activity.splitFirstView().width

            handleSize = activity.splitHandle()?.let { it.width }!!

            maxSize = activity.splitLayout().width
        }

        // The ratio starts at the saved value, or 0.5 when nothing is saved or there are no
        // preferences. A drag that ends without moving therefore writes back the same value.
        ratio = activity.preferences()?.getFloat(App.splitRatioKey(), 0.5f) ?: 0.5f

        activity.setSplitRatio(ratio)
    }

    override fun onDragEnd()
    {
        val finalratio = ratio

        if (ratio != Float.MIN_VALUE)
        {
            // The editor is created on first need and kept on the activity, so later writes here
            // reuse it.
            if (activity.preferencesEditor() == null)
            {
                activity.setPreferencesEditor(activity.preferences()?.edit())
            }

            val editor = activity.preferencesEditor()
            editor?.apply {

                putFloat(App.splitRatioKey(), ratio)
                apply()
            }
        }

        activity.splitLayout().setOnefingerEnabled(true)

        // After the drag, the activity's ratio goes back to 0.5 whatever was saved.
        activity.setSplitRatio(0.5f)

        // Above 0.94 the first pane nearly fills the space; for example, 950 of 960 is about 0.99.
        // If the activity agrees to collapse, the orientation rotates instead of keeping this
        // split.
        if (finalratio > 0.94f && activity.shouldCollapseSplit(finalratio))
        {
            activity.rotateOrientation()
            return
        }

        // Dragged to the start edge: the second bible becomes the main one.
        if (finalratio < 0.06f && activity.shouldCollapseSplit(finalratio))
        {
            // The current and secondary bibles trade places, so the second pane's bible becomes
            // the main passage.
            val bible = activity.passageController().currentBible()
            activity.passageController().setCurrentBible(activity.secondaryBible())

            activity.setSecondaryBible(bible)
            activity.reloadPanes(false, false)
            activity.passageController().reload(false, true, 0)

            // The new main bible's name is saved under the bible key so it stays selected. A null
            // bible skips the write.
            if (activity.preferencesEditor() == null) {
                activity.setPreferencesEditor(activity.preferences()?.edit())
            }

            val newBible = activity.passageController().currentBible()

            if (newBible != null) {
                val edit = activity.preferencesEditor()
                edit?.apply {
                    putString(App.bibleKey(), newBible.name)
                    apply()
                }
            }

            activity.rotateOrientation()

            return
        }

        // When the drag does not end at either edge, the split stays and its views are laid out
        // again.
        activity.updateSplitViews()
    }

    /**
     * Sets the first pane's width from the horizontal distance; the clamp and ratio follow the
     * vertical case.
     */
    override fun onHorizontalDrag(distanceX: Float, distanceY: Float)
    {
        val currentPosition: Int
        val dragPosition: Int = (startPosition + distanceX).toInt()

        val padding = maxSize - handleSize

        val params: ViewGroup.LayoutParams = activity.splitFirstView().layoutParams

        when
        {
            (dragPosition < 0) -> {
                currentPosition = 0
                params.width = currentPosition
            }

            (dragPosition > padding) -> {
                currentPosition = padding
                params.width = currentPosition
            }

            else -> {
                currentPosition = dragPosition
                params.width = currentPosition
            }
        }

        params.height = ViewGroup.LayoutParams.MATCH_PARENT

        activity.splitFirstView().layoutParams = params

        // Example: a width of 240 out of 960 gives a ratio of 0.25.
        ratio = params.width / padding.toFloat()

        activity.setSplitRatio(ratio)
    }
}
