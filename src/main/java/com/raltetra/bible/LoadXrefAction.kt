package com.raltetra.bible

import org.jetbrains.anko.uiThread
import org.jetbrains.anko.AnkoAsyncContext

internal class LoadXrefAction(val verse: Verse,
                                  val adapter: VerseAdapter2, val position: Int
    ) : (AnkoAsyncContext<VerseAdapter2>) -> Unit {
    override fun invoke(ref: AnkoAsyncContext<VerseAdapter2>) {

        // The cross references are read from the Bible data database before the UI update is posted.
        val db = AppDatabase.secondary(App.get())
        db.use(XrefLoader(this))

        ref.uiThread(UpdateXrefAction(this))
    }
}
