package com.raltetra.bible

import i.b.a.ga

internal class LoadXrefAction(val verse: Verse,
                                  val adapter: VerseAdapter, val position: Int
    ) : (ga<VerseAdapter>) -> Unit {
    override fun invoke(ref: ga<VerseAdapter>) {

        // The cross-reference load is queued on the database before the UI update is posted.
        val db = AppDatabase.getInstance(App.get())
        db.execute(XrefLoader(this))

        i.b.a.oa.a(ref, UpdateXrefAction(this))
    }
}
