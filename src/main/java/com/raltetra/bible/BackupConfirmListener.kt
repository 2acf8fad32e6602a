package com.raltetra.bible

import b.a.a.l
import b.a.a.c_2

internal class BackupConfirmListener(private val owner: BackupDialogClickListener) : l.j_2 {
    override fun a(dialog: l, which: c_2) {
        // Closes the dialog before the backup starts for the owning listener's activity.
        dialog.dismiss()
        BackupActivity.runBackupFor(owner.activity)
    }
}
