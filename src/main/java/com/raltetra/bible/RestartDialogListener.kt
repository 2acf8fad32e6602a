/*
 * Dismisses the clicked dialog first, then restarts the process through ProcessPhoenix using the
 * App.get() instance.
 */
package com.raltetra.bible

import com.raltetra.bible.util.ProcessPhoenix

/**
 * Triggers the app's auto-restart.
 */
internal object RestartDialogListener : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        dialog.dismiss()
        ProcessPhoenix.restart(App.get())
    }
}
