/*
 * Refreshes adapter rows when a download finishes: every row whose preset name equals the
 * downloaded path is updated in place and redrawn. Rows whose options name the country "ethiopia"
 * are replaced by the bible App finds by id. Other rows that still lack a language get one from
 * the options' language code or from the path, and their options are cleared once a language is
 * found.
 */
package com.raltetra.bible.util

import com.raltetra.bible.App
import com.raltetra.bible.model.BibleDownloader

internal class BibleUpdateListener(private val adapter: BibleVersionAdapter) : BibleDownloader.Listener {

    override fun onBibleDownloaded(downloadId: Long, path: String?) {
        if (path == null) return
        for(i in 0 until adapter.presetNames.size()) {
            if (path == adapter.presetNames.valueAt(i)) {
                adapter.presetNames.keyAt(i).let { pos ->
                    adapter.bibles?.get(pos)?.apply {
                        if (this.options?.country == "ethiopia") {
                            App.get().findBible(this.options!!.bibleId)?.let {
                                // Inserting at pos pushes the old entry to pos+1 before
                                // remove(this) drops it, so the found bible takes over its row.
                                adapter.bibles!!.add(pos, it)
                                adapter.bibles!!.remove(this)
                            }
                        } else if (language == null) {
                            if (options != null) {
                                language = ReadingPlanDatabase.getStore().findBibleData(options!!.languageCode)
                            } else {
                                // For a path "x:en" the code is "en"; with no colon lastIndexOf
                                // gives -1, so the whole path is used as the code.
                                val code = path.substring(path.lastIndexOf(":") + 1)
                                language = ReadingPlanDatabase.getStore().findBibleData(code)
                            }
                            if (language != null) options = null
                        }
                        adapter.notifyItemChanged(pos)
                    }
                }
            }
        }
    }

}
