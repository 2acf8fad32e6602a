/*
 * Reopens a recent reading spot. It hides the bottom sheet, points the navigator at the saved
 * Bible, part, book and chapter, and scrolls to the saved verse after a short delay.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior

class RecentSelectListener(val activity: MainActivity) : RecentClickListener {
    override fun onRecentClick(index: Int, rec: RecentData)
    {
        activity.getBottomSheet()?.state = BottomSheetBehavior.STATE_HIDDEN
        // Index 0 only hides the sheet; entries from index 1 upward navigate.
        if (index > 0) {
            val navigator = activity.navigator
            // The names are compared before setBible replaces the current Bible, so
            // handleNavChange runs only when the Bible really switches.
            var loadBible = false
            if (navigator.getBible()?.name != rec.bibleName)
                loadBible = true

            val bible = App.instance.findBible(rec.bibleName)
            navigator.setBible(bible)
            navigator.select(rec.partIndex, rec.bookIndex, rec.chapter)
            if (loadBible) {
                activity.handleNavChange(false)
            }

            navigator.notifyListeners(false, true, 0)

            // ScrollToVerseTask runs 200 ms later through the recycler's message queue.
            activity.recycler.postDelayed(ScrollToVerseTask(this, rec), 200L)
        }
    }
}
