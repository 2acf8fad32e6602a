/*
 * Function object that, when invoked with the main activity, redraws the highlight of the host
 * container's verse.
 */
package com.raltetra.bible

import com.raltetra.bible.util.ColorUtil

class HighlightUpdateLambda(private val host: AddHighlightClickListener) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = updateHighlight(activity)

    fun updateHighlight(activity: MainActivity) {
        host.container.let { ColorUtil.applyHighlight(it.highlightView, it.verse, false, it.infoView, null, 15f) }
    }
}
