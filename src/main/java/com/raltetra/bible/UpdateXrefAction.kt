/*
 * On the UI thread, sets showxref from whether the verse's xrefdata is null or empty, then redraws
 * that row.
 */
package com.raltetra.bible

internal class UpdateXrefAction internal constructor(private val outer: LoadXrefAction) : (VerseAdapter2) -> Unit{
    override fun invoke(adapter: VerseAdapter2) {
        val empty = outer.verse.xrefdata.isNullOrEmpty()
        outer.verse.showxref = !empty
        outer.adapter.notifyItemChanged(outer.position)
    }
}
