package com.raltetra.bible

import android.content.Context

/**
 * Passes the application context, so no Activity is handed to the shared instance.
 */
fun Context.database()
        = HighlightDatabase.getOrCreate(applicationContext)

fun Context.strongsDB()
        = BibleDatabaseHelper.getInstance(applicationContext)

/**
 * The app's databases: the highlights database (primary) and the Bible data database with the
 * Strong's dictionary and the cross references (getDatabase, secondary).
 */
object AppDatabase {
    @JvmStatic
    fun getInstance(context: Context): HighlightDatabase = context.database()

    @JvmStatic
    fun primary(context: Context): HighlightDatabase = context.database()

    @JvmStatic
    fun getDatabase(context: Context): BibleDatabaseHelper = context.strongsDB()

    @JvmStatic
    fun secondary(context: Context): BibleDatabaseHelper = context.strongsDB()
}
