package com.raltetra.bible

import android.content.Context

/**
 * Passes the application context, so no Activity is handed to the shared instance.
 */
fun Context.database()
        = HighlightDatabase.getOrCreate(applicationContext)

fun Context.strongsDB()
        = BibleDatabaseHelper.getInstance(applicationContext)
