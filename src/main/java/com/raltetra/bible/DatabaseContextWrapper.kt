/*
 * Wraps a context so that every database path points at the app's profile directory, where
 * databases are opened with write-ahead logging on. Both open overloads go through
 * getDatabasePath, so the same path is opened whatever name the caller passes.
 */
package com.raltetra.bible

import android.content.Context
import android.content.ContextWrapper
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase

import java.io.File

class DatabaseContextWrapper(context: Context) : ContextWrapper(context) {
    /**
     * The name is ignored, and each call returns the profile directory from App.
     */
    override fun getDatabasePath(name: String?): File {
        return App.getInstance().getProfileDir()
    }

    override fun openOrCreateDatabase(name: String?, mode: Int, factory: SQLiteDatabase.CursorFactory?): SQLiteDatabase {
        // Opens with write-ahead logging on, creating the file when missing; the mode argument is
        // never used.
        return SQLiteDatabase.openDatabase(getDatabasePath(name)!!.path, factory,
                SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING or SQLiteDatabase.CREATE_IF_NECESSARY)
    }

    /**
     * Uses the same flags as the three-argument overload, but also hands the given error handler
     * to SQLiteDatabase.openDatabase.
     */
    override fun openOrCreateDatabase(name: String?, mode: Int, factory: SQLiteDatabase.CursorFactory?, errorHandler: DatabaseErrorHandler?): SQLiteDatabase {
        return SQLiteDatabase.openDatabase(getDatabasePath(name)!!.path, factory,
                SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING or SQLiteDatabase.CREATE_IF_NECESSARY, errorHandler)
    }

}
