/*
 * Handles a newly chosen Bible, or none. A readable Bible is normalized and made current, and the
 * choice is saved. With no Bible the secondary display is emptied; otherwise split state, titles
 * and navigation are refreshed.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BibleSelector.BibleSelectionListener
import org.jetbrains.anko.doAsync

internal class BibleChangeListener(val activity: MainActivity) : BibleSelectionListener
{
    override fun onBibleSelected(bible: Bible?)
    {
        if (bible != null && bible.isReadable)
            MainActivity.normalizeBible(bible)

        activity.setCurrentBible(bible)

        // The save runs through doAsync, so it may finish after the screen updates below.
        activity.doAsync(task = SaveSelectedBibleBlock(this, bible))

        when
        {
            bible == null -> {
                activity.showEmptyState()
                // Clear display
                activity.secondaryFormatter?.clearSelection()
                activity.secondaryFormatter?.setVerses(ArrayList())
            }
            else -> {
                activity.persistSplitState()
                activity.updateTitles()
                activity.animateNavChange(false)
            }
        }
    }
}
