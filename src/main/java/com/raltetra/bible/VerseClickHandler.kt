/*
 * On a verse tap, shows the verse with the activity's primary formatter.
 */
package com.raltetra.bible

class VerseClickHandler(private val activity: MainActivity) : (Verse) -> Unit {
    override fun invoke(verse: Verse) {
        MainActivity.showVerse(activity, verse, activity.primaryFormatter)
    }

}
