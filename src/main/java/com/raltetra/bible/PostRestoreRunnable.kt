/*
 * Uses the backup button's post queue to wait one second, then runs RestoreCompleteRunnable, which
 * closes the dialog and offers a restart.
 */
package com.raltetra.bible

import android.widget.Button

internal class PostRestoreRunnable(val owner: BackupRestoreTask) : Runnable {

    override fun run() {
        val view = owner.activity.findCachedView(ViewIds.backup_button) as Button
        view.postDelayed(RestoreCompleteRunnable(this), 1000)
    }
}
