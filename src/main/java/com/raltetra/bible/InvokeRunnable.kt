/*
 * Wraps a Kotlin function as a Runnable that calls it on each run.
 */
package com.raltetra.bible

internal class InvokeRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function()
    }
}
