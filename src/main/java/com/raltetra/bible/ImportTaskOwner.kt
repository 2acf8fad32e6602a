package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

class ImportTaskOwner(val holder: ConfirmDeleteListener) : Runnable {

    /**
     * Starts the item at the row's current position, then queues the follow-up runnable.
     */
    override fun run() {
        holder.viewHolder.adapter.startDownload(holder.item, false, holder.viewHolder.adapterPosition)
        BackgroundDataLoader.execute(NotifyItemRunnable3(this))
    }
}
