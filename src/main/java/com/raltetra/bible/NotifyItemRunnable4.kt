/*
 * Makes the holder's adapter rebind the row at the holder's current adapter position.
 */
package com.raltetra.bible

internal class NotifyItemRunnable4(private val owner:ItemUpdateRunnable) :Runnable  {
    override fun run() {
        owner.holder.adapter.notifyItemChanged(owner.holder.adapterPosition)
    }

}
