/*
 * Adds a text field to a dialog's custom view and wires the dialog's buttons. Rename applies a
 * changed, non-empty title, saves it through App.instance.saveTitle together with the old text,
 * and shows it in the action bar; Cancel does nothing.
 */
package com.raltetra.bible

import android.view.ViewManager
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.editText

class RenameTitleDialogBuilder(
    private val parent: TitleDialogLambda,
    private val dialog: AlertBuilder<*>
) {
    fun buildRenameDialog(receiver: ViewManager) {
        // Create the EditText in the dialog's context and attach it to the custom view
        val inputField = receiver.editText()
        // The viewer's title must be non-null here, or the !! throws.
        inputField.setHint(parent.viewer.title?.title!!)
        dialog.positiveButton("Rename") {
            if (inputField.text.toString() != parent.viewer.title?.title
                            && inputField.text.length > 0) {
                // Captured before the assignment below, so saveTitle receives the old text as well
                // as the renamed object.
                val originalTitle = "${parent.viewer.title?.title}"
                parent.viewer.title?.title = inputField.text.toString()
                parent.viewer.title?.let {
                    App.instance?.saveTitle(it, originalTitle, true)
                }
                parent.viewer.supportActionBar?.let {
                    it.title = parent.viewer.title?.title
                }
            }
        }
        dialog.negativeButton("Cancel") {

        }
    }
}
