/*
 * Opens the Bible chooser, preselecting the default position's Bible when one exists. The choice
 * goes to BibleChangeCallback, which updates this listener's text view.
 */
package com.raltetra.bible

import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.raltetra.bible.model.BibleSelector

internal class StrongsBibleClickListener(val activity: StrongsActivity, val view: AppCompatTextView) : View.OnClickListener {
    override fun onClick(v: View)
    {
        val preferredBibleName = App.instance.defaultPosition.bible?.name
        BibleSelector.showBibleChoice(activity, false, preferredBibleName, BibleChangeCallback(this))
    }
}
