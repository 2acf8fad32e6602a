/*
 * Sets up a delete-note alert. Its Delete button hands this builder to NoteClearDialogListener,
 * and its Cancel button uses DismissDialogAction.
 */
package com.raltetra.bible

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal class DeleteNoteDialogBuilder(val owner: VerseAdapter.VerseViewHolder) : (AlertBuilder<DialogInterface>) -> Unit
{
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.apply {

            title = "Delete note??"

            positiveButton("Delete", NoteClearDialogListener(this@DeleteNoteDialogBuilder))
            negativeButton("Cancel", DismissDialogAction)

        }
    }
}
