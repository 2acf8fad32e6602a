/*
 * Forwards any click on its view to the activity's pickBackupFile call.
 */
package com.raltetra.bible

import android.view.View

internal class BackupClickListener(val activity: BackupActivity) : View.OnClickListener {
    override fun onClick(v: View)
    {
        activity.pickBackupFile()
    }
}
