/*
 * On a click, resets the activity's reading navigator to part 0, notifies its listeners, then
 * passes the navigator to MainActivity.onNavigatorChanged.
 */
package com.raltetra.bible

import android.view.View

internal class ChapterNavigationClickListener(private val owner: MainActivity) : View.OnClickListener {
    public override fun onClick(view: View) {
        MainActivity.getReadingNavigator(owner)?.selectPart(0)
        MainActivity.getReadingNavigator(owner)?.notifyListeners(true, true, 0)
        // The two calls above skip a missing navigator, but here a null navigator throws
        // NullPointerException.
        MainActivity.onNavigatorChanged(owner, MainActivity.getReadingNavigator(owner) ?: throw NullPointerException())
    }
}
