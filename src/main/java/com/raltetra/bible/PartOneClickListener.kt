/*
 * On click, moves the reading navigator to part 1, notifies its listeners and reports the
 * navigator to the activity.
 */
package com.raltetra.bible

import android.view.View

internal class PartOneClickListener(private val activity: MainActivity) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        activity.readingNavigator?.selectPart(1)
        activity.readingNavigator?.notifyListeners(true, true, 0)
        activity.onNavigatorChanged(activity.readingNavigator!!)
    }
}
