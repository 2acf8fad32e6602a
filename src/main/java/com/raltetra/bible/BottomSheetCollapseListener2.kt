/*
 * Any click collapses the activity's bottom sheet. When getBottomSheet returns null, nothing
 * happens.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.view.View

internal class BottomSheetCollapseListener2(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View)
    {
        activity.getBottomSheet()?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

}
