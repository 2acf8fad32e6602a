/*
 * Redraws the parent holder's row, using the adapter position read when this runs.
 */
package com.raltetra.bible

internal class AdapterItemRefresher(val parent: ListItemUpdater) : Runnable
{
    override fun run() {

        parent.holder.apply { adapter.notifyItemChanged(adapterPosition) }
    }
}
