/*
 * Once confirmed, deletes the row's file or directory tree from disk, removes the entry from the
 * adapter's list and tells the RecyclerView about that single removal.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class DeleteConfirmListener(private val owner: BackupItemClickListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        owner.holder.adapter.backups?.get(owner.holder.adapterPosition)?.let { it.deleteRecursively() }
        owner.holder.adapter.backups?.removeAt(owner.holder.adapterPosition)
        owner.holder.adapter.notifyItemRemoved(owner.holder.adapterPosition)
    }
}
