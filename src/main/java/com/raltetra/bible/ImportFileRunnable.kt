/*
 * Imports the chosen file through VersionsActivity.importFile and then posts
 * ImportFinishedRunnable to BackgroundDataLoader to close the dialog and report completion.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.filechooser.FileChooserResult
import com.raltetra.bible.model.BackgroundDataLoader
import com.raltetra.bible.model.VersionsActivity
import java.io.File

internal class ImportFileRunnable(val activity: MainActivity, private val result: FileChooserResult, val dialog: MaterialDialog) : Runnable {
    override fun run() {
        // The import runs to the end inside run(), so the completion step is posted only after it
        // returns.
        VersionsActivity.importFile(File(result.filePath), activity)
        BackgroundDataLoader.post(ImportFinishedRunnable(this))
    }
}
