/*
 * Opens the first selected verse in the main reader. It switches the shared navigator to that
 * verse's Bible, selects the part, book and chapter, and starts the main activity with the verse
 * number as an extra.
 */
package com.raltetra.bible

import android.view.View

class OpenVerseClickListener(val viewer: TitleViewer) : View.OnClickListener {
    override fun onClick(view: View?) {
        val verse = viewer.adapter?.firstSelected
        verse?.let { v ->
            viewer.ensureReady()
            // When no Bible has that name, the current Bible stays and only the position below
            // changes.
            val selected = App.getInstance().findBible(v.bibleName)
            selected?.let {
                // Swaps the Bible and tells the reading position's listener only when the name
                // differs, avoiding a needless reload.
                if (App.getInstance().navigator.bible?.name != it.name) {
                    App.getInstance().navigator.setBible(selected)
                    App.getInstance().navigator.getOnChanged()?.let { l -> l() }
                }
            }
            // The position is selected after any Bible swap, so it applies to the Bible now in
            // use.
            App.getInstance().navigator.select(v.partIndex, v.bookIndex, v.chapter)
            val intent = MainActivity.IntentFactory.create(viewer)
            // A missing or empty verse number is extracted from the verse text and written back
            // into the selected verse.
            if (v.verseNum.isNullOrEmpty()) v.verseNum = BibleTextUtils.extractVerseNum(v.verse)
            intent.putExtra(MainActivity.IntentFactory.getStringExtraKey(), v.verseNum)
            viewer.startActivity(intent)
        }
    }

}
