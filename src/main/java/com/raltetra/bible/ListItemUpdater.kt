package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

/**
 * Updates the item for the holder's position, then posts a refresh of that
 * item.
 */
internal class ListItemUpdater(val item: AudioDownloadItem, val holder: DownloadListAdapter.DownloadViewHolder)
    : Runnable
{
    override fun run()
    {
        // Works on the holder's position now; the refresh reads it again when it runs.
        holder.adapter.enqueueDownload(item, holder.adapterPosition)

        BackgroundDataLoader.post(AdapterItemRefresher(this))
    }
}
