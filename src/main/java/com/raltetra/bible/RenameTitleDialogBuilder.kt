package com.raltetra.bible

import android.content.Context
import android.view.ViewManager
import android.widget.EditText
import i.b.a.aa
import i.b.a.b.a_2

class RenameTitleDialogBuilder(
    private val parent: TitleDialogLambda,
    private val dialog: aa
) {
    fun buildRenameDialog(receiver: ViewManager) {
        // Create the EditText in the dialog's context and attach it to the custom view
        val factory: (Context) -> EditText = i.b.a.Z.Y_2.a()
        val inputField = factory(a_2.a(a_2.a(receiver), 0))
        // Shows the current title as the hint; throws if there is no title.
        inputField.setHint(parent.viewer.title?.title!!)
        a_2.a(receiver, inputField)
        dialog.b("Rename") {
            // Empty or unchanged input is ignored.
            if (inputField.text.toString() != parent.viewer.title?.title
                            && inputField.text.length > 0) {
                // Copied before reassigning so saveTitle receives both old and new names.
                val originalTitle = "${parent.viewer.title?.title}"
                parent.viewer.title?.title = inputField.text.toString()
                parent.viewer.title?.let {
                    App.instance?.saveTitle(it, originalTitle, true)
                }
                // The action bar is updated only after the rename is saved.
                parent.viewer.supportActionBar?.let {
                    it.b(parent.viewer.title?.title)
                }
            }
        }
        dialog.a("Cancel") {

        }
    }
}
