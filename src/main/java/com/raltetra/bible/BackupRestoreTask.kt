/*
 * Restores a backup archive. The shared temp directory is emptied, the zip is unpacked into it,
 * and then any database files and title folders it holds are copied into the app's database
 * directory, internal files and external storage. Each piece is optional: only what the archive
 * holds is copied, and each copy overwrites existing files. Once every copy is done,
 * PostRestoreRunnable is posted through BackgroundDataLoader.
 */
package com.raltetra.bible

import android.os.Environment
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundDataLoader
import com.raltetra.bible.util.Unzipper
import java.io.File

/**
 * Extracts the backup file and restores its contents in the background.
 */
internal class BackupRestoreTask(val activity: BackupActivity, val backupFile: File, val dialog: MaterialDialog) : Runnable {
    /**
     * Runs off the main thread; success is handed back through BackgroundDataLoader.post,
     * and a SecurityException shows its error dialog on the main thread.
     */
    override fun run() {
        // Emptying the temp directory first keeps files left by an earlier extraction from being
        // restored with this archive.
        if (BackupActivity.tempDir.exists()) {
            BackupActivity.tempDir.deleteRecursively()
        }

        if (!BackupActivity.tempDir.exists()) {
            BackupActivity.tempDir.mkdirs()
        }

        val intertitles = File(BackupActivity.tempDir, "internal_titles")
        val extertitles = File(BackupActivity.tempDir, "external_titles")

        try {
            Unzipper.extractZip(backupFile, BackupActivity.tempDir)

            val sqlite = File(BackupActivity.tempDir, "db.db")
            val oldsql3 = File(BackupActivity.tempDir, "bibles_db")

            // Both database names are copied into the parent of this path, so the old and new
            // database formats end up side by side.
            val dbFile = activity.getDatabasePath("db.db")
            val dbDir = dbFile.parentFile

            if (sqlite.exists()) {
                // deleteSidecars runs before the copy, so whatever it removes for this name is
                // gone before the restored file arrives.
                activity.deleteSidecars(dbDir, "db.db")
                sqlite.copyTo(File(dbDir, "db.db"), true)
            }

            if (oldsql3.exists()) {
                activity.deleteSidecars(dbDir, "bibles_db")
                oldsql3.copyTo(File(dbDir, "bibles_db"), true)
            }

            // A title entry that is a plain file rather than a folder is skipped.
            if (intertitles.exists() && intertitles.isDirectory) {
                val titles = File(activity.filesDir, "titles")

                if (!titles.exists()) {
                    titles.mkdirs()
                }

                intertitles.copyRecursively(titles, true)
            }

            if (extertitles.exists() && extertitles.isDirectory) {
                val titles = File(Environment.getExternalStorageDirectory(), ".titles")

                if (!titles.exists()) {
                    titles.mkdirs()
                }

                extertitles.copyRecursively(titles, true)
            }

            BackgroundDataLoader.post(PostRestoreRunnable(this))
        } catch (e: SecurityException) {
            // The worker is off the main thread, so the dialog is built on the UI thread. A
            // missing exception message falls back to fixed text.
            activity.runOnUiThread { MaterialDialog.Builder(activity).apply {
                title("Restore Error!")
                content(e.message ?: "Bad backup file.... security exception")
                cancelable(true)
                positiveText("Close")
                onPositive(DismissDialogCallback)

                show()
            } }
        }
    }
}
