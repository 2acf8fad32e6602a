/*
 * Book selection listener that moves the main activity to the selection adapter's navigator and
 * then redraws the Bible view.
 */
package com.raltetra.bible

class PlaylistChangeListener internal constructor(private val activity: MainActivity) : BookAdapter.BookSelectListener {

    override fun onBookSelected(index: Int) {
        activity.navigateTo(MainActivity.getSelectionAdapter(activity)?.getNavigator())
        activity.refreshBibleView()
    }
}
