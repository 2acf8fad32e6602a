/*
 * Anko async task body that opens the app database and fills the recents list through
 * RecentLoader.
 */
package com.raltetra.bible

import org.jetbrains.anko.AnkoAsyncContext

class AppDbInitializer(val app: App): (AnkoAsyncContext<App>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<App>) {
        AppDatabase.getInstance(app).use(RecentLoader(this));
    }
}
