/*
 * Starts the download of the listener's item at its holder's current row through the download
 * adapter. It then queues a BackgroundDataLoaderTask built from this runnable.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

class RestoreBackupRunnable(val owner: RestoreDialogListener) : Runnable {
    override fun run() {
        val item = owner.item
        val holder = owner.viewHolder

        holder.adapter.startDownload(item, false, holder.adapterPosition)
        BackgroundDataLoader.load(BackgroundDataLoaderTask(this))
    }
}
