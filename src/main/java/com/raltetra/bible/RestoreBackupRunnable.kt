package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

class RestoreBackupRunnable(val owner: RestoreDialogListener) : Runnable {
    /**
     * Marks the item as started in the adapter first, then loads the data in the background.
     */
    override fun run() {
        val item = owner.item
        val h = owner.viewHolder

        h.adapter.startDownload(item, false, h.adapterPosition)
        BackgroundDataLoader.load(BackgroundDataLoaderTask(this))
    }
}
