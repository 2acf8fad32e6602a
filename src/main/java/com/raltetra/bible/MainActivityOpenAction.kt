/*
 * Function object that opens the main screen through the activity when invoked.
 */
package com.raltetra.bible

internal class MainActivityOpenAction(val activity: MainActivity) : () -> Unit {
    override fun invoke()
    {
        openMain()
    }

    fun openMain()
    {
        activity.openMain()
    }
}
