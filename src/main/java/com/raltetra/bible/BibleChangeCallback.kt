package com.raltetra.bible

import com.raltetra.bible.model.BibleSelector

internal class BibleChangeCallback(val parent: StrongsBibleClickListener) : BibleSelector.BibleSelectionListener {
    /**
     * The indices are clamped after the Bible changes, before occurrences refresh. The label may
     * become null if the new Bible or its short name is null.
     */
    override fun onBibleSelected(newBible: Bible?)
    {
        StrongsActivity.getRepository(parent.activity).setBible(newBible)
        StrongsActivity.getRepository(parent.activity).clampIndices()
        StrongsActivity.refreshOccurrences(parent.activity)

        parent.view.text = StrongsActivity.getRepository(parent.activity).bible?.metadata?.shortName
    }
}
