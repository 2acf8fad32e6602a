/*
 * Builds the concordance list off the UI thread from the Strongs activity's occurrences map. For
 * each key, it turns every stored ari into a VerseInfo, looks up the book for that key in the
 * repository, and adds a BookGroup. The full list is then passed to ShowConcordanceAction on the
 * UI thread.
 */
package com.raltetra.bible

import org.jetbrains.anko.uiThread
import com.raltetra.bible.expand.BookGroup
import com.raltetra.bible.expand.VerseInfo
import org.jetbrains.anko.AnkoAsyncContext

import java.util.ArrayList

internal class LoadConcordanceAction internal constructor(
    internal val activity: StrongsActivity) : (AnkoAsyncContext<StrongsActivity>) -> Unit {
    override fun invoke(ref: AnkoAsyncContext<StrongsActivity>) {
        val results = ArrayList<BookGroup>()
        VerseInfo()
        for (i in activity.occurrences.keys) {
            val children = ArrayList<VerseInfo>()
            val aris = activity.occurrences[i]
            // A key whose list is null still produces a group, with no children.
            if (aris != null) {
                for (ari in aris) {
                    val v = VerseInfo()
                    v.setVerseId(ari)
                    v.bookName = activity.repository.getBookName(v.partIndex, v.bookIndex)
                    // Each verse gets its book name from the current bible, and its label is
                    // prepared before it is added.
                    v.buildLabel()
                    children.add(v)
                }
            }
            // The key is converted to a book index and a testament against the repository's bible
            // before the lookup.
            val bookSlim = activity.repository.getBookAt(KotlinHelpers.toBookIndex(i, activity.repository.bible), KotlinHelpers.toTestament(i, activity.repository.bible))
            // When the book lookup returns null, the group gets a null title.
            results.add(BookGroup(bookSlim?.displayName, children, 0))

        }

        ref.uiThread(ShowConcordanceAction(this, results))
    }
}
