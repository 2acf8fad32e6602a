/*
 * Anko async task body that migrates bookmarks for the app instance.
 */
package com.raltetra.bible

import com.raltetra.bible.bookmark.BookmarkMigrator
import org.jetbrains.anko.AnkoAsyncContext

object ShareSetupAction: (AnkoAsyncContext<App>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<App>) {
        BookmarkMigrator.migrateBookmarks(App.appInstance)
    }

}
