/*
 * Background step for the Strong's screen. It runs LoadVerseIndexAction through the shared
 * database helper. Then, on the UI thread, it either hides the concordance progress when the
 * activity has no occurrences or loads them into the list.
 */
package com.raltetra.bible

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class StrongsLoadAction(
    val activity: StrongsActivity,

    val query: String
) : (AnkoAsyncContext<StrongsActivity>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<StrongsActivity>) {

        BibleDatabaseHelper.getInstance(App.instance())
          .use(LoadVerseIndexAction(this))

        if (activity.occurrences
                    .isEmpty()) {

            receiver.uiThread(HideConcordanceProgress(this))

            return
        }

        activity.runOnUiThread { activity.loadOccurrences() }
    }
}
