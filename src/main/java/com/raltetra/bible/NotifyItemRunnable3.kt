package com.raltetra.bible

internal class NotifyItemRunnable3(val owner: ImportTaskOwner) : Runnable {
    override fun run() {
        val holder = owner.owner.holder
        // Refreshes only the row of the holder that owns the import.
        holder.outer.notifyItemChanged(holder.adapterPosition)
    }

}
