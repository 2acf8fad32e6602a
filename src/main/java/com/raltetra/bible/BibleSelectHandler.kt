/*
 * Points the secondary navigator at the chosen Bible, null included, then calls showChapter and
 * animateNavChange, both with false.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BibleSelector.BibleSelectionListener

internal class BibleSelectHandler(private val activity: MainActivity) : BibleSelectionListener
{
    override fun onBibleSelected(bible: Bible?)
    {
        activity.secondaryNavigator.setBible(bible)

        activity.showChapter(false)
        activity.animateNavChange(false)
    }
}
