/*
 * Builds the body of the new-category alert. It adds one text field to the given view manager and
 * connects the builder's positive button to AddTitleConfirmListener, which reads that same field
 * on confirm.
 */
package com.raltetra.bible

import android.view.ViewManager
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.editText

class AddTitleDialogBlock(val owner: NewCategoryDialogAction, val container: AlertBuilder<*>) : (ViewManager) -> Unit {
    override fun invoke(p1: ViewManager) {
        buildInputDialog(p1)
    }

    private fun buildInputDialog(manager: ViewManager) {
        val text = manager.editText {
            //@docs: EditText hint
            hint = "New Category/Title"
        }

        //@docs: ALert Dialog Positive
        container.positiveButton("ADD", AddTitleConfirmListener(this, text))
    }
}
