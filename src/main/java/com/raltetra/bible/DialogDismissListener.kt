/*
 * Clears the owner's stored cross-reference dialog whenever a dialog using this listener is
 * dismissed.
 */
package com.raltetra.bible

import android.content.DialogInterface

internal class DialogDismissListener(val owner: VerseAdapter2) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface)
    {
        owner.setCrossRefDialog(null)
    }

}
