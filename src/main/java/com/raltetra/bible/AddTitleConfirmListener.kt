/*
 * Passes the current contents of the dialog's text field to the owning activity's addTitle when
 * the confirm button fires.
 */
package com.raltetra.bible

import android.content.DialogInterface
import android.widget.EditText

class AddTitleConfirmListener(private val owner: AddTitleDialogBlock, private val text: EditText) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        onConfirm(p1)
    }

    private fun onConfirm(p1: DialogInterface?) {
        owner.owner.activity.addTitle(text.text)
    }
}
