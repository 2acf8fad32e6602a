/*
 * Makes one button toggle between selecting every row and clearing the selection, then refreshes
 * the buttons and the list.
 */
package com.raltetra.bible

import android.view.View

class SelectAllClickListener(val viewer: TitleViewer) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null adapter or selection throws here. With 3 of 5 rows selected, all five get marked;
        // with 5 of 5 selected, the selection is cleared.
        if ((viewer.adapter?.selectedPositions?.size())!! < (viewer.adapter?.itemCount)!!) {
            for (i in 0.until((viewer.adapter?.itemCount)!!)) {
                viewer.adapter?.selectedPositions?.put(i, true)
            }
        } else {
            viewer.adapter?.selectedPositions?.clear()
        }
        viewer.updateFabs()
        viewer.adapter?.notifyDataSetChanged()
    }
}
