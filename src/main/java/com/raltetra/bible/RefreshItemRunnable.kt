package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class RefreshItemRunnable(val item: DownloadItem, val holder: ItemAdapter.ItemHolder) : Runnable {

    override fun run() {
        // Pauses the item, then refreshes its row from the background loader.
        holder.adapter.pauseItem(item)
        BackgroundDataLoader.execute(NotifyItemRunnable(this))
    }
}
