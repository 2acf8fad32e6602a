package com.raltetra.bible

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.raltetra.bible.model.BibleSelector

/**
 * Carries list, layout, index and inflater so BibleAddCallback can reach them once a Bible is
 * chosen.
 */
internal class ShowDialogClickListener(val activity: MainActivity,
                                       val list: ArrayList<String>,
                                       val layout: LinearLayout,
                                       val index: Int,
                                       val inflater: LayoutInflater) : View.OnClickListener {
    override fun onClick(v: View)
    {
        // No preselected Bible name is passed here.
        BibleSelector.showBibleChoice(activity, false, null, BibleAddCallback(this))
    }
}
