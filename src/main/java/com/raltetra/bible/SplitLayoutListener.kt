/*
 * Lays the split panes out again when the split layout's size changes while a second bible is
 * shown and the handle is visible. It remembers the last size it handled and ignores layout passes
 * that report the same width and height.
 */
package com.raltetra.bible

import android.graphics.Point
import android.view.View
import android.view.ViewTreeObserver

class SplitLayoutListener(val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener
{
    private var lastSize: Point? = null

    override fun onGlobalLayout() {

        // Nothing to do while the layout size is unchanged.
        if (lastSize != null)
        {
            if (lastSize!!.x == activity.splitLayout().width &&
                lastSize!!.y == activity.splitLayout().height)
            {
                return
            }
        }

        val handle = activity.splitHandle()
        // A null handle counts as hidden.
        val handleHidden = !(handle?.visibility == View.VISIBLE)

        // lastSize changes only when the views are laid out again. A size seen while the split was
        // hidden is therefore handled on a later pass once the split shows.
        if (activity.secondaryBible() != null &&
            !handleHidden)
        {
            activity.updateSplitViews()

            if (lastSize == null)
            {
                lastSize = Point()
            }

            lastSize!!.x = activity.splitLayout().width
            lastSize!!.y = activity.splitLayout().height
        }
    }
}
