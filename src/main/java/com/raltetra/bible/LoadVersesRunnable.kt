/*
 * Parses the secondary bible's verses, normalizing the bible first when it reports readable, and
 * logs how long that took. It then posts a step to BackgroundDataLoader that hands the verses to
 * the secondary formatter and, when asked, scrolls the second list back to its top.
 */
package com.raltetra.bible

import android.util.Log
import com.raltetra.bible.model.BackgroundDataLoader
import yuku.alkitab.util.Ari

class LoadVersesRunnable(private val activity: MainActivity, private val scrollToTop: Boolean): Runnable {
    override fun run() {
        val start = System.currentTimeMillis()
        // The secondary bible must be present, or the !! throws before any parsing starts.
        val bible = activity.secondaryBible()!!
        val isNormalized = bible.isReadable
        var verses: ArrayList<Verse>? = null
        if (isNormalized) {
            // Normalization has to finish before parseNormalizedVerses reads the bible.
            MainActivity.normalizeBible(bible)
            verses = activity.parseNormalizedVerses(activity.secondaryBible())
        } else {
            verses = activity.parseVerses(activity.secondaryBible())
        }
        val end = System.currentTimeMillis()
        Log.e("VerseTiming", "time took : ${end - start}  ${activity.secondaryBible()?.name}")
        BackgroundDataLoader.post(Runnable {
            // With no secondary formatter, the parsed verses are dropped, and a null list is
            // passed on as empty. For normalized bibles the start position is Ari.encode of the
            // absolute book index, the navigator's verse index and 0; otherwise it is 0.
            activity.secondaryFormatter?.let { formatter ->
                formatter.setVerses(
                    verses ?: ArrayList(),
                    activity.secondaryBible()?.isReady ?: false,
                    isNormalized,
                    if (isNormalized) Ari.encode(
                        activity.navigator.getAbsoluteBookIndex(activity.secondaryBible()),
                        activity.navigator.verseIndex,
                        0
                    ) else 0,
                    activity.secondaryBible()
                )
            }
            if (scrollToTop) {
                activity.recycler2.scrollToPosition(0)
            }
        })
    }
}
