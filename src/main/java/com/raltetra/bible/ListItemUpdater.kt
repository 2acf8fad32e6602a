package com.raltetra.bible

import com.raltetra.bible.model.RT

/**
 * Updates the item for the holder's position, then posts a refresh of that
 * item.
 */
internal class ListItemUpdater(val info: ItemInfo, val holder: InfoListAdapter.ViewHolder)
    : Runnable
{
    override fun run()
    {
        // Works on the holder's position now; the refresh reads it again when it runs.
        holder.adapter.updateItem(info, holder.adapterPosition)

        RT.post(AdapterItemRefresher(this))
    }
}
