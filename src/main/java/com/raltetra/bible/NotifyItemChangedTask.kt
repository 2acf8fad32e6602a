/*
 * Tells the holder's adapter to rebind the row, reading adapterPosition when the task runs rather
 * than when it was created.
 */
package com.raltetra.bible

internal class NotifyItemChangedTask(val owner: ReloadRunnable) : Runnable {
    override fun run()
    {
        val viewHolder = owner.parent.holder
        viewHolder.adapter.notifyItemChanged(viewHolder.adapterPosition)
    }

}
