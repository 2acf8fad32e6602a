/*
 * Shows a selected verse from the main activity, taking the first selected verse of the primary
 * formatter, or of the secondary formatter when the primary has nothing selected. The formatter
 * that supplied the verse is passed to MainActivity.showVerse along with it.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.view.View

class BottomSheetClickListener (private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        val primary = activity.getPrimaryFormatter()
        // The secondary formatter is consulted only when a primary formatter exists and has zero
        // selected verses; in every other case the else branch uses the primary.
        if (primary != null && primary.getSelectedCount() == 0) {
            val secondary = activity.getSecondaryFormatter()
            if (secondary != null && secondary.getSelectedCount() != 0) {
                val verse = activity.getSecondaryFormatter()!!.getFirstSelectedVerse()
                // If neither formatter yields a verse, nothing is shown, but the sheet is still
                // hidden below.
                if(verse != null){
                    MainActivity.showVerse(activity,verse,activity.getSecondaryFormatter())
                }
            }
        } else {
            val verse = activity.getPrimaryFormatter()!!.getFirstSelectedVerse()
            if(verse != null){
                MainActivity.showVerse(activity,verse,activity.getPrimaryFormatter())
            }
        }
        // Hides the bottom sheet after every click, whether or not a verse was shown.
        activity.getBottomSheetBehaviour()?.state = BottomSheetBehavior.STATE_HIDDEN

    }
}
