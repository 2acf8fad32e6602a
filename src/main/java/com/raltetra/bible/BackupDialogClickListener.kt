package com.raltetra.bible

import android.view.View
import b.a.a.l

internal class BackupDialogClickListener(val activity: BackupActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Asks for confirmation. Only "Yes" starts the backup, through BackupConfirmListener.
        // "Cancel" has no listener attached.
        l.a_2(activity).apply {
            e("Backup Confirm")
            a("Do you want to backup your bible data? The backup includes highlights, notes, titles...etc\n Continue?")
            b("Cancel")
            d("Yes")
            c(BackupConfirmListener(this@BackupDialogClickListener))
            d()
        }
    }
}
