/*
 * Makes the adapter rebind the row at the holder's adapter position, read when the runnable runs
 * rather than when it is built.
 */
package com.raltetra.bible

class AdapterRefreshRunnable(private val outer: DownloadUpdateRunnable): Runnable {
    override fun run() {
        outer.holder.viewHolder.adapter.notifyItemChanged(outer.holder.viewHolder.adapterPosition)
        
    }

}
