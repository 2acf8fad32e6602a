/*
 * Puts the main screen into the state each tour step shows, checking the finished step's id
 * against a fixed list. Steps 3, 4 and 8 expand, collapse and reset the table-of-contents menu.
 * Steps 5 and 6 select and highlight verse 3, step 7 opens the bottom sheet, and step 10 closes
 * the contents and toggles split view.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.ContextCompat
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.king.james.bible.kjv.offline.R

/**
 * Reacts to guided-tour steps by their id(), demonstrating features on verse position 3.
 */
class SheetStateListener (val  activity: MainActivity) : TapTargetSequence.Listener {
    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
        if (lastTarget.id()==5){
            val formatter = activity.primaryFormatter
            // The selection is cleared first, so verse 3 ends up as the only selected verse.
            formatter?.clearSelection()
            activity.primaryFormatter?.setVerseSelected(3,true)
        }
        else if (lastTarget.id()==10){
            activity.closeToc()
            activity.onSplitToggle()
        }
        else if (lastTarget.id()==6){
            // Highlights the same verse 3 in amber, taking the colour from the app context.
            activity.primaryFormatter?.setHighlightColor(3, ContextCompat.getColor(App.getInstance(), R.color.md_amber_A))

        }
        else if (lastTarget.id()== 7){
            // Step 7 expands the bottom sheet.
            activity.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        else if (lastTarget.id()==3) {
            MainActivity.getTocMenu(activity).expand()
        }
        else if (lastTarget.id()==4){
            MainActivity.getTocMenu(activity).collapse()
            // The scroll to position 3 runs 500 ms after the collapse, through
            // DelayedShowRunnable.
            activity.recycler.postDelayed(DelayedShowRunnable(this),500)
        }
        else if (lastTarget.id() == 8){
            MainActivity.getTocMenu(activity).reset()
            activity.closeToc()

        }
    }

    /**
     * Finishing or cancelling the tour leaves the screen in whatever state the last step left it.
     */
    override fun onSequenceFinish() {
    }

    override fun onSequenceCanceled(lastTarget: TapTarget) {


    }
}
