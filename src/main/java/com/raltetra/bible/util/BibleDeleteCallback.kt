/*
 * Confirms a bible deletion from a dialog: it removes the bible through VersionsActivity, then
 * tells the holder's adapter that the row is gone.
 */
package com.raltetra.bible.util

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.Bible
import com.raltetra.bible.model.VersionsActivity
import kotlin.jvm.internal.Ref

internal class BibleDeleteCallback(private val deleteFiles: Ref.BooleanRef, private val holder: BibleVersionAdapter.VersionViewHolder, private val bible: Bible) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // Files are deleted when either the dialog's prompt checkbox or the flag held in
        // deleteFiles is true.
        VersionsActivity.deleteBible(
            holder.adapter.activity,
            bible.language,
            bible,
            dialog.isPromptCheckBoxChecked || deleteFiles.element
        )
        // The position is read from the holder after the delete call, so the row the holder
        // currently occupies is the one reported.
        holder.adapter.notifyItemRemoved(holder.adapterPosition)
    }

}
