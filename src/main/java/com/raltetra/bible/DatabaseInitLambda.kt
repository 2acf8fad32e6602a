package com.raltetra.bible

import i.b.a.a.g_2
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.createTable

class DatabaseInitLambda(private val app: App) {
    fun initDatabase(receiver: AnkoAsyncContext<App>) {
        app.RecentDB().use {
            execSQL("DROP TABLE IF EXISTS ${App.recentDB()}")
            createTable(App.recentDB(), true,
                    "" to SqlType.create("INTEGER PRIMARY KEY AUTOINCREMENT"),
                    RecentData.day() to g_2.b(),
                    RecentData.time() to g_2.b(),
                    RecentData.book() to g_2.a(),
                    RecentData.title() to g_2.a(),
                    RecentData.detail() to g_2.a(),
                    RecentData.meta() to g_2.a())
            app.getRecents()
                .forEach {
                    insert(App.recentDB(),
                        null,
                        it.toContentValues())
                }
        }
    }
}
