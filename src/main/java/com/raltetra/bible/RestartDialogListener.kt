package com.raltetra.bible

import com.raltetra.bible.util.ProcessPhoenix

/**
 * Triggers the app's auto-restart.
 */
internal object RestartDialogListener : b.a.a.l.j_2 {
    /**
     * Dismisses first so the dialog is closed before the process restarts.
     */
    override fun a(dialog: b.a.a.l, which: b.a.a.c_2) {
        dialog.dismiss()
        ProcessPhoenix.restart(App.get())
    }
}
