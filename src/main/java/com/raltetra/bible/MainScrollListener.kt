/*
 * Keeps a second RecyclerView scrolling along with the main one while the second is visible.
 */
package com.raltetra.bible

import android.support.v7.widget.RecyclerView
import android.view.View

class MainScrollListener(private val activity: MainActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.bottomTitle
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Scroll the second recyclerView when this one scrolls, scaled by the scroll ratio
        if (activity.recyclerView2.visibility == View.VISIBLE) {
            val recycler2: RecyclerView = activity.recyclerView2
            val delta = dy.toFloat()
            // The vertical delta is scaled by 0.5 + scrollRatio: with scrollRatio 1.0 and dy 10
            // the second list moves round(10 + 0.5 * 10) = 15; with scrollRatio 0.5 it moves 10.
            // dx passes through unchanged.
            recycler2.scrollBy(dx, Math.round(delta + (activity.scrollRatio - 0.5f) * delta))
        }
    }
}
