/*
 * On click, takes the adapter's first selected verse, points the app's default position at that
 * verse's bible, part, book and chapter, and fires its change hook. It then opens MainActivity
 * with the verse number as an extra. Nothing happens when no verse is selected.
 */
package com.raltetra.bible

import android.content.Intent
import android.view.View

class OpenVerseClickListener2(private val activity: NoteVieweActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        val verse = activity.adapter()?.firstSelected
        if (verse != null) {
            App.instance.defaultPosition.setBible(App.instance.findBible(verse.bibleName))
            App.instance.defaultPosition.select(verse.partIndex, verse.bookIndex, verse.chapter)
            App.instance.defaultPosition.getOnChanged()?.invoke()
            val intent: Intent = MainActivity.createIntent(activity)
            // A null or empty verse number is filled in from the verse text and stored back on the
            // verse before it is sent.
            if (verse.verseNum == null || verse.verseNum?.length == 0) {
                verse.verseNum = BibleTextUtils.getVerseNumber(verse.verse)
            }
            intent.putExtra(MainActivity.stringExtraKey, verse.verseNum)
            activity.startActivity(intent)
        }
    }
}
