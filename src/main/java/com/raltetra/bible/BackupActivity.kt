package com.raltetra.bible

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import com.raltetra.bible.filechooser.FileChooserActivity
import com.raltetra.bible.filechooser.FileChooserConfig
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner
import com.king.james.bible.kjv.offline.R
import java.io.File
import java.util.Date
import java.util.HashMap

/**
 * Activity to perform a manual backup or restore and to show a list of existing backup files
 */
class BackupActivity : AppCompatActivity() {

    private val viewCache   = HashMap<Int, View?>()
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult to
     * recognise the file chooser's reply.
     */
    private val  fileChooserRequestCode: Int = 273
    private var adapter: BackupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_backup)

        (findCachedView(ViewIds.backup_button) as Button).setOnClickListener(BackupDialogClickListener(this))

        (findCachedView(ViewIds.restor_fromfile) as Button).setOnClickListener(BackupClickListener(this))

        var recycler = findViewById<RecyclerView>(R.id.backups_recycler)

        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // When the backup directory does not exist yet, the adapter receives null instead of an
        // empty list.
        val existingBackups = if (BACKUP_PATH.exists()) {
            // Existing backups are listed in the order defined by FileModifiedComparator2.
            BACKUP_PATH.listFiles().sortedWith(FileModifiedComparator2()).toMutableList()
        } else {
            null
        }

        adapter =  BackupAdapter(this, existingBackups)
        adapter!!.listener = BackupFileListener(this)

        recycler.adapter = adapter

    }


    /**
     * Build the file for a new backup, named after the app and the current time
     */
    fun newBackupFile(): File {
        // The pattern uses "HH", the 24-hour clock, so a morning and an evening backup on the same
        // day get different names. For example 2.30 pm gives a name ending in "_14:30:00.zip".
        val timestamp = DateFormat.format("yyyy.MM.dd_HH:mm:ss", Date())
        return File(BACKUP_PATH, App.getInstance().getString(R.string.app_name) + '_' + timestamp + ".zip")
    }

    /**
     * Create the backup directory and a fresh temp directory on external storage,
     * show a progress dialog
     * and start the BackupTask
     */
    fun runBackup() {
        if (!BACKUP_PATH.exists()) {
            BACKUP_PATH.mkdirs()
        }

        // Any temp directory left by an earlier backup is removed first, so the new backup starts
        // from an empty directory.
        if (tempDir.exists()) {
            tempDir.deleteRecursively()
        }

        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }


        // Separate directories are created under the temp directory, one for internal titles and
        // one for external titles. Both are handed to BackupTask.
        var tempTitleDir        = File(tempDir, "internal_titles")
        var externalTitleDir    = File(tempDir, "external_titles")

        if (!tempTitleDir.exists()) {
            tempTitleDir.mkdirs()
        }

        if (!externalTitleDir.exists()) {
            externalTitleDir.mkdirs()
        }

        var builder = MaterialDialog.Builder(this);

        builder.title("Backup in process")
        builder.content("Please Wait...");
        builder.progress(true, 100);

        val dialog = builder.build()

        // The dialog is shown before the task starts and is passed to the task along with the
        // directories.
        dialog.show()


        BackgroundRunner.execute(BackupTask(this,tempTitleDir,externalTitleDir,dialog))
    }

    /**
     * Send the specified file via an intent
     * @param file The zipped backup file
     */
    fun shareBackup(file: File) {
        val shareIntent = Intent(Intent.ACTION_SEND)

        // The read grant lets the receiving app open the content URI produced by FileProvider.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        // This authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        val fileUri = FileProvider.getUriForFile(this,"com.king.james.bible.kjv.offline.fileprovider",file)

        shareIntent.type = "application/zip"

        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)

        startActivity(Intent.createChooser(shareIntent, "Send backup"))

    }

    /**
     * Show a dialog and wait for user confirmation
     * @param file The zipped backup file
     */
    fun confirmRestore(file:File) {

        var builder = MaterialDialog.Builder(this);

        builder.title("Confirm restore")
        builder.content("Existing notes, highlights and titles will be overwritten. Continue the restore?");
        builder.positiveText("Yes restore");
        builder.negativeText("Cancel");
        builder.onPositive(BackupConfirmListener2(this,file))
        builder.show()

    }

    /**
     * Start a task to performn the restore
     * @param file The zipped backup file
     */
    fun startRestore(file:File) {
        var builder = MaterialDialog.Builder(this);

        builder.title("Restoring....")
        builder.content("Please Wait...");
        builder.progress(true, 100);

        val dialog = builder.build()

        dialog.show();

        BackgroundRunner.execute(BackupRestoreTask(this,file,dialog))
    }


    /**
     * Delete sqlite journal, WAL and SHM files associated with the specified database
     * @param dir The directory containing the database files
     * @param name The name of the database
     */
    fun deleteSidecars(dir: File, name: String ){

        val journal    = File(dir, name + "-journal")
        val walFile    = File(dir, name + "-wal")
        val shmFile    = File(dir, name + "-shm")

        journal.delete()
        walFile.delete()
        shmFile.delete()

    }

    /**
     * Both paths are built once, when the companion is first used. They read the app name through
     * App.getInstance(), so App must already be set up at that point.
     */
    companion object BackupPaths {
        val BACKUP_PATH = File(Environment.getExternalStorageDirectory(), ".lifeBible/backup/" + App.getInstance().getString(R.string.app_name))
        val tempDir   = File(Environment.getExternalStorageDirectory(), ".lifeBible/backup_temp/" + App.getInstance().getString(R.string.app_name))
    }

    fun pickBackupFile() {
        val state = Environment.getExternalStorageState()
        // A volume mounted read-only still counts as present, because choosing a backup to restore
        // only needs to read it.
        if (!(state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY)) {
            MaterialDialog.Builder(this)
                    .content("No SD Card found.")
                    .positiveText("OK")
                    .show()
        } else {
            val cfg = FileChooserConfig()
            cfg.mode = FileChooserConfig.FileChooserMode.Open;
            cfg.initialDir = BACKUP_PATH.absolutePath.toString()
            cfg.title = "Choose Bible File"
            // The regex matches names ending in ".zip" in any letter case.
            cfg.pattern = ".*\\.(?i:zip)"
            val intent = FileChooserActivity.createIntent(App.getInstance(), cfg)
            startActivityForResult(intent, fileChooserRequestCode)
        }
    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            fileChooserRequestCode -> {
                // If the chooser gives back no result, for example when it is cancelled, the
                // method returns early. In that case the superclass call below is skipped.
                val result = FileChooserActivity.getResult(data) ?: return
                val file = File(result.filePath)
                confirmRestore(file)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]

        // A view that was not found is stored as null, so it is looked up again on the next call.
        if (cachedView == null) {
            cachedView = findViewById(id)

            viewCache[id] = cachedView
        }

        return cachedView
    }
}
