/*
 * Runnable that starts the download for the listener's item at the holder's current position, then
 * queues NotifyItemRunnable3 on BackgroundDataLoader.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

class ImportTaskOwner(val listener: ConfirmDeleteListener) : Runnable {

    override fun run() {
        listener.viewHolder.adapter.startDownload(listener.item, false, listener.viewHolder.adapterPosition)
        BackgroundDataLoader.execute(NotifyItemRunnable3(this))
    }
}
