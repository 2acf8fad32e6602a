/*
 * Runs on a worker thread and returns to the UI thread with runOnUiThread. ZipUtil reads from
 * BackupActivity.tempDir, so the database copies must land there before the zip step. Any
 * exception is only printed, and the dialog is still closed.
 */
package com.raltetra.bible

import android.os.Environment
import android.support.v7.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.ZipUtil
import java.io.File

/**
 * Copies both databases and both title folders into the temp directory, zips it into a new
 * backup file, then closes the dialog and lists the backups again, newest first.
 */
internal class BackupTask(val activity: BackupActivity, val titlesDir: File, val externalTitlesDir: File,
                          val dialog: MaterialDialog) : Runnable {
    override fun run() {
        try {
            for (name in arrayOf("db.db", "bibles_db")) {
                val db = activity.getDatabasePath(name)
                // Overwrite is on, so a copy left in the temp directory by an earlier backup is
                // replaced; a database file that does not exist is skipped.
                if (db.exists()) db.copyTo(File(BackupActivity.tempDir, name), true)
            }
            val titles = File(activity.filesDir, "titles")
            if (titles.isDirectory) titles.copyRecursively(titlesDir, true)
            val externalTitles = File(Environment.getExternalStorageDirectory(), ".titles")
            if (externalTitles.isDirectory) externalTitles.copyRecursively(externalTitlesDir, true)

            ZipUtil.zip(BackupActivity.tempDir, null, activity.newBackupFile())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Views may only be touched on the main thread; this block runs whether or not the backup
        // succeeded.
        activity.runOnUiThread {
            dialog.dismiss()
            val adapter = activity.findViewById<RecyclerView>(R.id.backups_recycler).adapter as BackupAdapter
            adapter.backups = BackupActivity.BACKUP_PATH.listFiles().sortedWith(FileModifiedComparator2()).toMutableList()
        }
    }
}
