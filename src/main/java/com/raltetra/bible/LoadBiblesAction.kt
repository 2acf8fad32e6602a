/*
 * In an Anko async context, adds a compare row for each bible name except the current bible. Each
 * bible is looked up through App.findBible and passed with the layout, inflater and maximum count.
 */
package com.raltetra.bible

import android.view.LayoutInflater
import android.widget.LinearLayout
import org.jetbrains.anko.AnkoAsyncContext

import java.util.ArrayList

internal class LoadBiblesAction (private val activity: MainActivity,
                                private val biblenames: ArrayList<*>,
                                private val llBibles: LinearLayout, private val maxTranslations: Int,
                                private val inflater: LayoutInflater) : (AnkoAsyncContext<MainActivity>) -> Unit {

    override fun invoke(ref: AnkoAsyncContext<MainActivity>) {
        for (bibleName: String in biblenames as ArrayList<String>) {
            // currentBible must be non-null here, or the !! throws. Only the name equal to the
            // current bible's is skipped.
            if (bibleName == activity.bibleHolder.currentBible!!.name)
                continue
            activity.addCompareRow(App.get().findBible(bibleName), biblenames, llBibles, maxTranslations, inflater)
        }
    }
}
