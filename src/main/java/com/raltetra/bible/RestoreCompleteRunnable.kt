/*
 * Closes the restore task's dialog and replaces it with a prompt to restart the app.
 */
package com.raltetra.bible

internal class RestoreCompleteRunnable(private val parent: PostRestoreRunnable) : Runnable {

    override fun run() {
        parent.owner.dialog.dismiss()

        val restartDialog = com.afollestad.materialdialogs.MaterialDialog.Builder(parent.owner.activity)
        restartDialog.title("Restore Complete")
        restartDialog.content("The app must be restarted now to use the newly restored data!")
        // The prompt cannot be cancelled, so it can only be left through its Restart App button,
        // which uses RestartDialogListener to restart the process.
        restartDialog.cancelable(false)
        restartDialog.positiveText("Restart App")
        restartDialog.onPositive(RestartDialogListener)
        restartDialog.show()
    }
}
