/*
 * Makes the adapter rebind one row, using the owning runnable's holder position read at the moment
 * run executes.
 */
package com.raltetra.bible

internal class NotifyAdapterRunnable(val owner: SelectBookRunnable): Runnable {
    override fun run() {
        val holder = owner.holder
        holder.viewHolder.adapter.notifyItemChanged(holder.viewHolder.adapterPosition)
    }
}
