/*
 * A RecyclerView adapter that lists backup files by name, with restore, delete and share buttons
 * in each row. Each view holder registers one BackupItemClickListener on all three buttons. The
 * holder also exposes its adapter, so the listener can reach the list, the context and the
 * FileCallback. The list is nullable and mutable: assigning a different list redraws everything,
 * while the delete path removes entries in place.
 */
package com.raltetra.bible

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import java.io.File

class BackupAdapter(context: Context, backups: MutableList<File>?) :
    RecyclerView.Adapter<BackupAdapter.BackupViewHolder>() {
    var backups: MutableList<File>? = null
        set(value) {
            // The comparison checks equality, so assigning a list with the same contents skips the
            // refresh.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }
    var listener: FileCallback? = null
    val context: Context?

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return backups?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.backup_adapter_item, parent, false)

        return BackupViewHolder(view)
    }

    override fun onBindViewHolder(holder: BackupViewHolder, position: Int) {
        val fileAtPos = backups?.get(position)
        fileAtPos?.also { file ->
            holder.titleView.text = file.name
        }
    }

    inner class BackupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three buttons share one listener instance, which tells them apart by comparing the
         * clicked view with these fields.
         */
        private val clickListener = BackupItemClickListener(this)

        val adapter: BackupAdapter

        val titleView: TextView = itemView.findViewById(R.id.title_tv)
        val restoreButton: View = itemView.findViewById(R.id.restore_now)
        val deleteButton: View = itemView.findViewById(R.id.delete_btn)
        val shareButton: View = itemView.findViewById(R.id.share_btn)

        init {
            adapter = this@BackupAdapter

            restoreButton.setOnClickListener(clickListener)
            deleteButton.setOnClickListener(clickListener)
            shareButton.setOnClickListener(clickListener)
        }
    }

    init {
        // This assignment goes through the setter, which calls notifyDataSetChanged.
        this.backups = backups
        this.context = context
    }
}
