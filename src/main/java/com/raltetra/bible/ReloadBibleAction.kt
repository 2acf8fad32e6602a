/*
 * Asks the main activity to reload its bible, always passing true.
 */
package com.raltetra.bible

internal class ReloadBibleAction (private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        reload()
    }

    fun reload() {
        activity.reloadBible(true)
    }
}
