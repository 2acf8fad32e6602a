package com.raltetra.bible

import android.view.View

/**
 * Does nothing when no verse is selected; otherwise collapses the sheet and opens the verse.
 */
class ShowVerseClickListener(private val activity: MainActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        val verse = MainActivity.getSelectedVerse(activity)
        if(verse != null) {
            activity.getBottomSheetBehaviour()?.state = 5
            MainActivity.onVerseSelected(activity, verse)
        }


    }

}
