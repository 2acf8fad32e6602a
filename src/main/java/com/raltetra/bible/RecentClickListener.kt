/*
 * Callback for a tapped recent entry, with its position and data.
 */
package com.raltetra.bible

interface RecentClickListener {
    fun onRecentClick(position: Int, data: RecentData)
}
