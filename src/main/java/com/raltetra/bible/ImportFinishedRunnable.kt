/*
 * Completes an import: dismisses the owner's dialog and shows a snackbar whose Open action reopens
 * MainActivity.
 */
package com.raltetra.bible

import android.support.design.widget.Snackbar

internal class ImportFinishedRunnable(val owner: ImportFileRunnable) : Runnable {
    override fun run() {
        owner.dialog.dismiss()
        // A duration of 0 equals Snackbar.LENGTH_LONG.
        val snack = Snackbar.make(owner.activity.splitRoot, "Finished importing... ", 0)
        snack.setAction("Open", ReopenClickListener(this))
        snack.show()
    }
}
