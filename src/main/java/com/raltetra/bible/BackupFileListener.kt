/*
 * Turns file callbacks into backup actions: a saved file is shared, a deleted file goes to restore
 * confirmation, and null files are dropped.
 */
package com.raltetra.bible

import java.io.File

class BackupFileListener(val activity: BackupActivity) : FileCallback {
    override fun onFileSaved(file: File?) {
        file?.let { activity.shareBackup(it) }
    }

    override fun onFileDeleted(file: File?) {
        file?.let { activity.confirmRestore(it) }
    }

}
