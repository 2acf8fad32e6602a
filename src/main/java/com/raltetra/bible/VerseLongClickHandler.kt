package com.raltetra.bible

/**
 * Long-press counterpart of the verse click handler, using the secondary formatter.
 */
class VerseLongClickHandler(private val activity: MainActivity) : (Verse) -> Unit {
    override fun invoke(p1: Verse) {
        MainActivity.showVerse(activity, p1, activity.secondaryFormatter)
    }
}
