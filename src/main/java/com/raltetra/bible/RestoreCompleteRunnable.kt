package com.raltetra.bible

internal class RestoreCompleteRunnable(private val parent: PostRestoreRunnable) : Runnable {

    override fun run() {
        parent.owner.dialog.dismiss()

        // Not cancelable, so the only way out is the restart button.
        val restartDialog = b.a.a.l.a_2(parent.owner.activity)
        restartDialog.e("Restore Complete")
        restartDialog.a("The app must be restarted now to use the newly restored data!")
        restartDialog.a(false)
        restartDialog.d("Restart App")
        restartDialog.c(RestartDialogListener)
        // Shows the built dialog.
        restartDialog.d()
    }
}
