/*
 * Redraws one row by notifying the holder's adapter at the holder's current adapter position.
 */
package com.raltetra.bible

internal class NotifyItemRunnable3(val owner: ImportTaskOwner) : Runnable {
    override fun run() {
        val holder = owner.listener.viewHolder
        holder.adapter.notifyItemChanged(holder.adapterPosition)
    }

}
