/*
 * Changes how far and how fast a linear smooth scroll moves, so the target lands just below the
 * start edge.
 */
package com.raltetra.bible

import android.content.Context
import android.support.v7.widget.LinearSmoothScroller

/**
 * Smooth scroller that aligns the target view to the start, leaving a 32dp offset.
 */
class OffsetSmoothScroller internal constructor(context: Context) : LinearSmoothScroller(context) {

    /**
     * Computed once per scroller from 32 dp and the app's resources.
     */
    private val offsetPx: Int = BibleTextUtils.dpToPx(App.get().resources, 32.0f)

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Ignores the end edges and the snap preference. For example, offsetPx 96, boxStart 0 and
        // viewStart 500 give 0 + 96 - 500 = -404.
        return boxStart + offsetPx - viewStart
    }


    override fun calculateTimeForScrolling(dx: Int): Int {
        // The time is 0.03 per pixel of distance, truncated, so 1000 px in either direction gives
        // 30.
        return Math.abs(dx * 0.03f).toInt()
    }


    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }
}
