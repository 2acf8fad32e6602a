package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class VerseSelectRunnable(val holder: DataChangeListener) : Runnable{
    override fun run() {
        // Starts the item at the holder's current adapter position, then refreshes it through a
        // background task.
        holder.viewHolder.owner.startItem(holder.item, true, holder.viewHolder.adapterPosition)
        BackgroundDataLoader.runInBackground(ItemRefreshRunnable(this))
    }
}
