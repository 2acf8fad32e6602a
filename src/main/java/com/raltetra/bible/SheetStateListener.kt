package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.ContextCompat
import b.b.a.d_2
import b.b.a.f_2
import com.king.james.bible.kjv.offline.R

/**
 * Reacts to guided-tour steps by their id from b(), demonstrating features on verse position 3.
 */
class SheetStateListener (val  activity: MainActivity) : f_2.a_2 {
    override fun a(lastTarget: d_2, targetClicked: Boolean) {
        // Step 5 clears any selection, then selects verse 3 alone.
        if (lastTarget.b()==5){
            val formatter = activity.primaryFormatter
            formatter?.clearSelection()
            activity.primaryFormatter?.setVerseSelected(3,true)
        }
        else if (lastTarget.b()==10){
            activity.closeToc()
            activity.onSplitToggle()
        }
        else if (lastTarget.b()==6){
            // Step 6 highlights verse 3 in amber.
            activity.primaryFormatter?.setHighlightColor(3, ContextCompat.getColor(App.getInstance(), R.color.md_amber_A))

        }
        else if (lastTarget.b()== 7){
            // Step 7 expands the bottom sheet.
            activity.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        else if (lastTarget.b()==3) {
            MainActivity.getTocMenu(activity).expand()
        }
        else if (lastTarget.b()==4){
            MainActivity.getTocMenu(activity).collapse()
            // Waits 500ms after collapsing the menu before scrolling to verse 3.
            activity.recycler.postDelayed(DelayedShowRunnable(this),500)
        }
        else if (lastTarget.b() == 8){
            // Step 8 resets the menu and closes the second contents panel.
            MainActivity.getTocMenu(activity).reset()
            activity.closeToc()

        }
    }

    override fun a() {
    }

    override fun a(lastTarget: d_2) {


    }
}
