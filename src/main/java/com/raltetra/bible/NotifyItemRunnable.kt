/*
 * Tells the adapter that the row at the holder's current adapter position changed, so the row is
 * redrawn.
 */
package com.raltetra.bible

internal class NotifyItemRunnable(private val parent: RefreshItemRunnable) : Runnable {

    override fun run() {
        parent.holder.adapter.notifyItemChanged(parent.holder.adapterPosition)
    }
}
