/*
 * Runnable that makes the activity refresh its current passage.
 */
package com.raltetra.bible

internal class MainActivityRefreshTask(val activity: MainActivity) : Runnable  {
    override fun run()
    {
        activity.refreshPassage()
    }
}
