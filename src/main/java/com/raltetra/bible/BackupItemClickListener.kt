/*
 * Dispatches clicks on a backup row by comparing the clicked view with the holder's three button
 * references. Restore and share pass the row's file to the adapter's FileCallback. Delete first
 * asks for confirmation in a MaterialDialog and leaves the removal to DeleteConfirmListener.
 */
package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class BackupItemClickListener(val holder: BackupAdapter.BackupViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (view == holder.restoreButton) {
            holder.adapter.listener?.onFileDeleted(holder.adapter.backups?.get(holder.adapterPosition))
        } else if (view == holder.deleteButton) {
            // When the adapter has no context, no dialog is shown.
            holder.adapter.context?.let {
                MaterialDialog.Builder(it).apply {
                    title("Confirm deletion")
                    content("Are you sure you want to delete this backup? It may not be recovered!")
                    positiveText("Yes Delete")
                    negativeText("Cancel")
                    onPositive(DeleteConfirmListener(this@BackupItemClickListener))
                }.show()
            }
        } else if (view == holder.shareButton) {
            holder.adapter.listener?.onFileSaved(holder.adapter.backups?.get(holder.adapterPosition))
        }
    }
}
