/*
 * On any click, shows a backup confirmation dialog with Cancel and Yes buttons. Only Yes has a
 * callback: a BackupConfirmListener that reaches back through this object's activity to run the
 * backup. Cancel has no callback attached.
 */
package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class BackupDialogClickListener(val activity: BackupActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MaterialDialog.Builder(activity).apply {
            title("Backup Confirm")
            content("Do you want to backup your bible data? The backup includes highlights, notes, titles...etc\n Continue?")
            negativeText("Cancel")
            positiveText("Yes")
            onPositive(BackupConfirmListener(this@BackupDialogClickListener))
            show()
        }
    }
}
