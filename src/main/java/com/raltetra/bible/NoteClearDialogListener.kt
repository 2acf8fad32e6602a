/*
 * On dialog confirmation, clears the note of the owning holder's verse, saves it through
 * HighlightSaver when the adapter is editable, then refreshes that row.
 */
package com.raltetra.bible

import android.content.DialogInterface

internal class NoteClearDialogListener(val owner: DeleteNoteDialogBuilder) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        clearNoteAndNotify(dialog)
    }

    fun clearNoteAndNotify(dialog: DialogInterface) {
        val verse = owner.owner.getVerse()
        if (verse != null) {
            verse.note = ""
            if (owner.owner.adapter.isEditable) {
                AppDatabase.primary(App.context()).use(HighlightSaver(this@NoteClearDialogListener))
            }
        }
        // The row is refreshed even when the holder has no verse.
        owner.owner.adapter.notifyItemChanged(owner.owner.adapterPosition)
    }
}
