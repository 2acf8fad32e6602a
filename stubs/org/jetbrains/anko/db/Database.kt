// Stand-in for Anko SQLite (org.jetbrains.anko.db, not served by any registry): a shared
// SQLiteOpenHelper whose use {} keeps one database open while any caller is inside, and
// createTable, which builds CREATE TABLE from column names and SQL types.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null, version: Int = 1)
    : SQLiteOpenHelper(ctx, name, factory, version) {
    private var openCount = 0
    private var db: SQLiteDatabase? = null

    @Synchronized
    private fun open(): SQLiteDatabase {
        openCount++
        return db ?: writableDatabase.also { db = it }
    }

    @Synchronized
    private fun release() {
        if (--openCount == 0) {
            db?.close()
            db = null
        }
    }

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return open().f()
        } finally {
            release()
        }
    }
}

interface SqlType {
    val name: String
    operator fun plus(m: SqlTypeModifier): SqlType = create("$name ${m.modifier}")

    companion object {
        fun create(name: String): SqlType = object : SqlType {
            override val name = name
        }
    }
}

class SqlTypeModifier(val modifier: String)

val INTEGER: SqlType = SqlType.create("INTEGER")
val TEXT: SqlType = SqlType.create("TEXT")

fun DEFAULT(value: String) = SqlTypeModifier("DEFAULT $value")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    fun quote(name: String) = "`" + name.replace("`", "``") + "`"
    val body = columns.joinToString(", ") { "${quote(it.first)} ${it.second.name}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}${quote(tableName)}($body)")
}
