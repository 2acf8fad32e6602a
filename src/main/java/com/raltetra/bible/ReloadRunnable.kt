/*
 * Queues the confirmed item's download on the holder's adapter, then hands a NotifyItemChangedTask
 * built from this runnable to BackgroundDataLoader.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class ReloadRunnable(val parent: ActionConfirmListener) : Runnable {

    override fun run() {
        parent.holder.adapter.queueDownload(parent.target)
        BackgroundDataLoader.execute(NotifyItemChangedTask(this))
    }
}
