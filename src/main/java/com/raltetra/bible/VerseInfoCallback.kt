/*
 * Fills the occurrence panel when an occurrence is clicked: the label becomes the verse name, the
 * verse text is loaded through VerseLoader from the activity's repository, and the panel is made
 * visible.
 */
package com.raltetra.bible

import android.support.v7.widget.CardView
import android.view.View
import android.widget.TextView
import com.raltetra.bible.expand.VerseInfo
import com.raltetra.bible.expand.VerseInfoLoader

/**
 * Callback that shows the verse of a selected occurrence in the panel
 */
internal class VerseInfoCallback(
    private val activity: StrongsActivity,
    private val occ_verse_name: TextView,
    private val occ_verse: TextView,
    private val occ_panel: CardView) : VerseInfoLoader.VerseInfoListener {

    override fun onVerseClick(data: Any?) {


        // Anything that is null or not a VerseInfo is ignored, and the panel stays as it was.
        if (data != null && data is VerseInfo) {
            occ_verse_name.setTextColor(App.skin.textColor)

            occ_verse_name.text = data.label

            val verseId = data.verseId

            val repository = activity.repository
            val bible = repository.bible
            // The readable flag passed to VerseLoader is false when the repository has no Bible.
            val verse = VerseLoader.getVerse(verseId, repository,bible != null && bible.isReadable, true)

            if (verse != null)

                occ_verse.text = verse.verse
            else {
                // A failed load clears the old text and shows an error hint, and the panel still
                // becomes visible.
                occ_verse.text = ""
                occ_verse.hint = " Error ...."
            }

            occ_panel.visibility = View.VISIBLE
        }
    }
}
