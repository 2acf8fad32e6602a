/*
 * Runnable that redraws the one adapter row named by the wrapped task's callback.
 */
package com.raltetra.bible

internal class NoteRefreshRunnable(private val wrapper: RefreshTask) : Runnable {

    override fun run() {
        wrapper.listener.callback.adapter.notifyItemChanged(wrapper.listener.callback.adapterPosition)
    }
}
