/*
 * Starts a download for the listener's item at the holder's adapter position, then runs
 * ItemRefreshRunnable through BackgroundDataLoader.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class VerseSelectRunnable(val holder: DataChangeListener) : Runnable{
    override fun run() {
        holder.holder.adapter.startDownload(holder.item, true, holder.holder.adapterPosition)
        BackgroundDataLoader.runInBackground(ItemRefreshRunnable(this))
    }
}
