/*
 * Hides the bottom sheet and hands the activity's selected verse to MainActivity.onVerseSelected;
 * when no verse is selected, the click changes nothing, and the sheet stays as it was.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.view.View

class ShowVerseClickListener(private val activity: MainActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        val verse = MainActivity.getSelectedVerse(activity)
        if(verse != null) {
            activity.getBottomSheetBehaviour()?.state = BottomSheetBehavior.STATE_HIDDEN
            MainActivity.onVerseSelected(activity, verse)
        }


    }

}
