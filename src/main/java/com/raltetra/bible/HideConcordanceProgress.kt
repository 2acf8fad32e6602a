/*
 * UI-thread callback that hides the concordance progress view once a Strong's load finds no
 * occurrences. It looks up the view through loadAction's activity, not through its argument.
 */
package com.raltetra.bible

import android.view.View
import com.king.james.bible.kjv.offline.R

internal class HideConcordanceProgress(val loadAction: StrongsLoadAction) : (StrongsActivity) -> Unit
{
    override fun invoke(it: StrongsActivity)
    {
        val progress = loadAction.activity.findViewById<View>(R.id.concordance_progress)
        progress.visibility = View.GONE
    }
}
