/*
 * Robolectric tests of BackupActivity covering four flows: zipping the database and titles,
 * restoring from the list or from a picked file, refusing an entry that climbs out of its folder,
 * and sharing and deleting a backup. Each test starts from an empty backup folder and drives the
 * screen through its buttons and dialog confirmations. It polls the main looper until the
 * background work shows its result. Clearing HighlightDatabase's singleton acts as a restart, so a
 * restored database is opened again from disk.
 */
package com.raltetra.bible

import android.content.Intent
import android.graphics.Color
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.filechooser.FileChooserActivity
import com.raltetra.bible.filechooser.FileChooserConfig
import com.raltetra.bible.filechooser.FileChooserResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
// BackupActivity.BACKUP_PATH is fixed by the first test that reads it; the share test (FileProvider
// roots come from the current test's storage) runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class BackupActivityTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val titles get() = File(app.filesDir, "titles")

    @Before
    fun clean() {
        Reader.freshFileProvider()
        // BackupActivity keeps its paths from the first test: external storage stays where they point.
        ShadowEnvironment.setExternalStorageDirectory(BackupActivity.BACKUP_PATH.parentFile.parentFile.parentFile.toPath())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The folder is emptied and recreated, so each listing counts only the zips this test
        // writes.
        BackupActivity.BACKUP_PATH.deleteRecursively()
        BackupActivity.BACKUP_PATH.mkdirs()
    }

    private fun writeDb(note: String?) {
        val file = app.getDatabasePath("db.db")
        file.parentFile.mkdirs()
        // Deleting first lets CREATE TABLE run on a fresh file; a null note leaves the table
        // empty.
        file.delete()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE highlights (id INTEGER PRIMARY KEY AUTOINCREMENT, verse TEXT, note TEXT)")
            if (note != null) db.execSQL("INSERT INTO highlights (verse, note) VALUES (?, ?)", arrayOf("In the beginning", note))
        }
    }

    /**
     * Flags 0 opens read-write without creating the file, so a missing database makes this throw
     * instead of returning null.
     */
    private fun readNote(): String? = SQLiteDatabase.openDatabase(app.getDatabasePath("db.db").path, null, 0).use { db ->
        db.rawQuery("SELECT note FROM highlights", null).use { if (it.moveToFirst()) it.getString(0) else null }
    }

    /**
     * Each pair is an entry name and the file whose bytes it holds; with no pairs the zip is empty
     * but still lists.
     */
    private fun backupZip(name: String, vararg entries: Pair<String, File>): File {
        val zip = File(BackupActivity.BACKUP_PATH, name)
        ZipOutputStream(FileOutputStream(zip)).use { zos ->
            for ((entry, file) in entries) {
                zos.putNextEntry(ZipEntry(entry))
                zos.write(file.readBytes())
                zos.closeEntry()
            }
        }
        return zip
    }

    /**
     * Polls for up to 30 s. The sleep gives work off the main thread time to run, and idling the
     * main looper 100 ms each turn lets posted updates, such as a dialog or the list, take place.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * The newest dialog, so each call after a click sees the dialog that click opened.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    private fun MaterialDialog.title() = titleView.text.toString()
    private fun MaterialDialog.confirm() = getActionButton(DialogAction.POSITIVE).performClick()

    private fun open() = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
    /**
     * Measuring and laying out at 480x800 binds the rows, so findViewHolderForAdapterPosition can
     * return them.
     */
    private fun BackupActivity.rows() = findViewById<RecyclerView>(R.id.backups_recycler).also { it.measure(0, 0); it.layout(0, 0, 480, 800) }
    private fun BackupActivity.row(i: Int, id: Int) = rows().findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id)
    /**
     * Names in adapter order, which the first test shows to be newest first.
     */
    private fun BackupActivity.listed() = (rows().adapter as BackupAdapter).backups!!.map { it.name }

    @Test
    fun backupZipsTheDatabasesAndTitlesAndListsItFirst() {
        writeDb("a note")
        titles.mkdirs()
        File(titles, "Faith.json").writeText("{\"title\":\"Faith\"}")
        // A last-modified time of 1000 ms keeps this zip older than the new backup, so it lists
        // second.
        val older = backupZip("older.zip").apply { setLastModified(1000) }

        val activity = open()
        activity.findViewById<View>(ViewIds.backup_button).performClick()
        assertEquals("Backup Confirm", dialog().title())
        dialog().confirm()
        // Two entries: the new backup plus older.zip.
        waitFor { activity.listed().size == 2 }

        val made = File(BackupActivity.BACKUP_PATH, activity.listed()[0])
        assertTrue(made.name.startsWith(app.getString(R.string.app_name) + "_"))
        assertEquals(older.name, activity.listed()[1])
        val entries = ZipFile(made).use { zip -> zip.entries().toList().map { it.name }.toSet() }
        // Titles go under internal_titles/ and the database sits at the zip's root.
        assertTrue(entries.containsAll(listOf("db.db", "internal_titles/Faith.json")))
    }

    /** A new process: the highlights database (a singleton) opens again, on this test's files. */
    private fun newProcess() =
        HighlightDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /**
     * Verses whose highlight column is non-zero, read through the app's database.
     */
    private fun highlighted() = app.database().use {
        query("highlights", arrayOf("verse"), "highlight != 0", null, null, null, null).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
    }

    @Test
    fun restoreBringsBackTheHighlightAndTitleOfABackupAfterTheRestart() {
        // The highlight and title exist only before the backup; removing them afterwards shows
        // that the restore brought them back.
        newProcess()
        val verse = Verse("1", "In the beginning", 1, true, 0, 0, "King James Version", "Genesis").apply { highlightColor = Color.YELLOW }
        app.database().use { updateOrInsert("highlights", null, verse) }
        val title = Title().apply { title = "Faith"; verses.add(verse) }
        app.saveTitle(title, null, true)
        val activity = open()
        activity.findViewById<View>(ViewIds.backup_button).performClick()
        dialog().confirm()
        waitFor { activity.listed().size == 1 }
        app.database().use { delete("highlights", null, null) }
        app.deleteTitle(title)

        activity.row(0, R.id.restore_now).performClick()
        assertEquals("Confirm restore", dialog().title())
        dialog().confirm()
        waitFor { dialog().title() == "Restore Complete" }
        dialog().confirm()
        // Confirming "Restore Complete" kills the process and starts Launcher in a cleared task.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(Launcher::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // Clearing the singleton again makes the next query open the restored file.
        newProcess()
        assertEquals(listOf("In the beginning"), highlighted())
        // The titles are read again only after refresh.
        app.refresh()
        assertEquals(listOf("Faith"), app.titles.map { it.title })
    }

    @Test
    fun restoreFromAPickedFileRemovesTheOldJournalWalAndShm() {
        writeDb("a note")
        // A copy of the database holding the note, taken before writeDb(null) replaces it.
        val saved = File(app.cacheDir, "saved.db").also { app.getDatabasePath("db.db").copyTo(it, true) }
        val picked = backupZip("picked.zip", "db.db" to saved)
        writeDb(null)
        // Stale journal, WAL and shared-memory files beside the database; the restore is expected
        // to delete each one.
        val sidecars = listOf("-journal", "-wal", "-shm").map { File(app.getDatabasePath("db.db").path + it).apply { writeText("stale") } }

        val activity = open()
        activity.findViewById<View>(ViewIds.restor_fromfile).performClick()
        // The file button starts the chooser for a result; its config must open at the backup
        // folder and match ".ZIP" in upper case too.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        val config = chooser.intent.getParcelableExtra<FileChooserConfig>("config")!!
        assertEquals(BackupActivity.BACKUP_PATH.absolutePath, config.initialDir)
        assertTrue("x.ZIP".matches(Regex(config.pattern)))
        val result = FileChooserResult().apply { directory = picked.parent; filePath = picked.path }
        // Hands the chosen file back as if the chooser had returned it, which opens the restore
        // confirmation.
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, Intent().putExtra("result", result))
        dialog().confirm()
        waitFor { dialog().title() == "Restore Complete" }
        // The picked zip's note replaces the empty table.
        assertEquals("a note", readNote())

        sidecars.forEach { assertFalse(it.name, it.exists()) }
    }

    @Test
    fun aBackupWithAnEntryOutsideTheFolderIsRefused() {
        writeDb(null)
        val evil = File(app.cacheDir, "evil.db").apply { writeText("evil") }
        // Extracting an entry named ../../evil.db would write above the target folder, so the
        // restore must end in "Restore Error!".
        backupZip("evil.zip", "../../evil.db" to evil)

        val activity = open()
        activity.row(0, R.id.restore_now).performClick()
        dialog().confirm()
        waitFor { dialog().title() == "Restore Error!" }
        // Still null: the empty table from writeDb(null) was not overwritten.
        assertEquals(null, readNote())
    }

    @Test
    fun aBackupIsSharedAsAZipAndDeletedAfterConfirming() {
        val zip = backupZip("backup.zip")
        val activity = open()

        activity.row(0, R.id.share_btn).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/zip", send.type)
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().startsWith("content://"))

        activity.row(0, R.id.delete_btn).performClick()
        assertEquals("Confirm deletion", dialog().title())
        dialog().confirm()
        assertFalse(zip.exists())
        // Deleting after the confirmation also empties the list on screen.
        assertEquals(emptyList<String>(), activity.listed())
    }
}
