/*
 * Click listener for a recent entry that reports its position and data to the adapter's
 * notifyItemClick.
 */
package com.raltetra.bible

import android.view.View

class RecentClickListener2(
        private val adapter: RecentAdapter,
        private val holder: RecentAdapter.RecentViewHolder,
        private val position: Int,
        private val data: RecentData)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.notifyItemClick(position, data)
    }
}
