/*
 * A button callback whose invoke body is empty, so it runs no code.
 */
package com.raltetra.bible

import android.content.DialogInterface

internal object DismissDialogAction : (DialogInterface) -> Unit
{
    override fun invoke(dialog: DialogInterface) {

    }
}
