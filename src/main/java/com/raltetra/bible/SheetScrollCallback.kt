/*
 * Follows the bottom sheet's state. Hiding the sheet hides both panels, and expanding it scrolls
 * the horizontal strip to one end.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.view.View
import android.widget.HorizontalScrollView

class SheetScrollCallback(
    val activity: MainActivity,
    val scrollView: HorizontalScrollView
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomsheet: View, state: Int)
    {
        if (state == BottomSheetBehavior.STATE_HIDDEN)
        {
            // Hide both panels once the sheet is hidden.

            activity.primaryPanel()?.apply { setVisible(false) }

            activity.secondaryPanel()?.apply { setVisible(false) }

            return
        }

        if (state == BottomSheetBehavior.STATE_EXPANDED)
        {
            // smoothScrollTo clamps x to the content width, so passing the view width reaches the
            // far end. Otherwise the strip goes back to 0, and the vertical offset is kept.
            scrollView.smoothScrollTo(if (activity.shouldScrollToEnd()) scrollView.width else 0,
                                      scrollView.scrollY)
        }
    }

    /**
     * Slide progress is ignored; only settled states are handled.
     */
    override fun onSlide(bottomsheet: View, count: Float) {

    }
}
