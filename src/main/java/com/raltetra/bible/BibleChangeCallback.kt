/*
 * Applies a Bible picked from the Strongs screen. The repository takes it and clamps its indices
 * before occurrences reload, and then the label shows the Bible's short name.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BibleSelector

internal class BibleChangeCallback(val parent: StrongsBibleClickListener) : BibleSelector.BibleSelectionListener {
    override fun onBibleSelected(newBible: Bible?)
    {
        parent.activity.repository.setBible(newBible)
        parent.activity.repository.clampIndices()
        parent.activity.loadOccurrences()

        parent.view.text = parent.activity.repository.bible?.metadata?.shortName
    }
}
