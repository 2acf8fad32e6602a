/*
 * Hides MainActivity's bottom sheet on click; the ?. call skips this when bottomSheet is null.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.view.View

/**
 * Hide the bottom sheet
 */
internal class BottomSheetCollapseListener(private val outer: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val sheetBehavior = outer.bottomSheet
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
