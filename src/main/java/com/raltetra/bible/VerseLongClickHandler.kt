/*
 * On a long press, shows the verse with the activity's secondary formatter.
 */
package com.raltetra.bible

class VerseLongClickHandler(private val activity: MainActivity) : (Verse) -> Unit {
    override fun invoke(verse: Verse) {
        MainActivity.showVerse(activity, verse, activity.secondaryFormatter)
    }
}
