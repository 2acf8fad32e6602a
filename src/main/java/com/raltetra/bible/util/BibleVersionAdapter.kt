/*
 * Shows a list of bibles in a RecyclerView, one row per entry in bibles, with a status icon,
 * download or update button, progress indicator and delete and send buttons. onBindViewHolder
 * draws each row from the Bible's readability, language, options and its preset's status in
 * DownloadTracker, while VersionViewHolder turns taps into dialogs, VersionsActivity calls or a
 * selection. Assigning bibles, selectable or selectedPosition triggers a redraw through their
 * setters. The adapter registers a listener with DownloadTracker.instance when it is built, and
 * detachListener passes null to the same setter.
 */
package com.raltetra.bible.util

import android.app.Activity
import android.support.constraint.Group
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.Bible
import com.raltetra.bible.model.BibleSelector
import com.raltetra.bible.model.DownloadTracker
import com.raltetra.bible.model.VersionConfig
import com.raltetra.bible.model.VersionsActivity
import com.king.james.bible.kjv.offline.R

import kotlin.jvm.internal.Ref

class BibleVersionAdapter(val activity: Activity) : RecyclerView.Adapter<BibleVersionAdapter.VersionViewHolder>() {

    /**
     * Called from a row tap only when that Bible is not readable or has a language.
     */
    var itemClickListener: BibleSelector.BibleSelectionListener? = null
    var bibles: ArrayList<Bible>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Keeps the Java getter named isSelectable instead of getSelectable.
     */
    @get:JvmName("isSelectable")
    var selectable: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Starts at -1, meaning no row is selected; the setter redraws both the old and the new row so
     * the check mark moves, for example 2 to 5 redraws rows 2 and 5.
     */
    var selectedPosition = -1
        set(value) {
            notifyItemChanged(field)
            field = value
            notifyItemChanged(field)
        }

    inner class VersionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        override fun onClick(v: View) {
            when (v) {
                downloadButton -> {
                    val b = bibles?.get(adapterPosition)
                    // The button acts only for a Bible with its own options or a language that
                    // needs an update; explicit options win over the language's preset.
                    if (b != null && (b.options != null || VersionsActivity.needsUpdate(b.language))) {
                        val preset = b.options ?: VersionConfig.get().getPreset(b.language!!.presetName)
                        if (preset != null) {
                            VersionsActivity.showOptions(activity, preset)
                            // Records the tracker key for the tapped row, in the same
                            // "version:preset_name:" form that onBindViewHolder uses to look up
                            // download status.
                            presetNames.put(adapterPosition, "version:preset_name:${preset.presetName}")
                            notifyItemChanged(adapterPosition)
                        }
                    }
                }
                deleteButton -> {
                    val b = bibles?.get(adapterPosition)
                    if (b != null) {
                        // One BooleanRef, starting true to match the checkbox default, is shared
                        // by the checkbox listener and the delete callback, so the delete sees the
                        // box's final state.
                        val ref = Ref.BooleanRef()
                        ref.element = true
                        val builder = MaterialDialog.Builder(activity)
                        builder.content("Are you sure to delete this version/translation?")
                        builder.checkBoxPrompt("Delete audio if available", true, CheckedRefListener(ref))
                        builder.positiveText("Delete")
                        builder.onPositive(BibleDeleteCallback(ref, this, b))
                        builder.negativeText("Cancel")
                        builder.build().show()
                    }
                }
                sendButton -> {
                    val b = bibles?.get(adapterPosition)
                    // The Bible itself is passed only when it is not readable; readable ones pass
                    // null.
                    if (b != null) VersionsActivity.showVersion(activity, b.language, if (b.isReadable) null else b )
                }
                itemView -> {
                    bibles?.get(adapterPosition)?.let {
                        if (!it.isReadable || it.language != null)
                            itemClickListener?.onBibleSelected(it)
                        // Rows whose Bible has options never become selected, though the listener
                        // above may still fire.
                        if (it.options == null) {
                            selectedPosition = adapterPosition
                            notifyItemChanged(adapterPosition)
                        }
                    }
                }
                else ->{}
            }
        }

        /**
         * Lets code that holds only the holder, such as the delete callback given this holder,
         * reach the outer adapter.
         */
        val adapter get() = this@BibleVersionAdapter
        val shortNameView: TextView = view.findViewById(R.id.short_name)
        val longNameView: TextView = view.findViewById(R.id.long_name)
        val statusIcon: ImageView = view.findViewById(R.id.textView7)
        val downloadButton: ImageView = view.findViewById(R.id.dl_btn)
        private val deleteButton: View = view.findViewById(R.id.delete_btn)
        private val sendButton: View = view.findViewById(R.id.send_btn)
        val progressView: View = view.findViewById(R.id.dl_progress)
        val buttonGroup: Group = view.findViewById(R.id.btn_group)

        init {
            downloadButton.setOnClickListener(this)
            deleteButton.setOnClickListener(this)
            sendButton.setOnClickListener(this)
            view.setOnClickListener(this)
        }
    }

    override fun getItemCount() = bibles?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.bible_list, parent, false)
        return VersionViewHolder(view)
    }

    override fun onBindViewHolder(holder: VersionViewHolder, position: Int) {
        val b = bibles?.get(position) ?: return
        holder.longNameView.text = b.metadata.name
        holder.shortNameView.text = b.metadata.shortName
        // A null language also counts as inactive, because only true passes the != true check.
        if (b.isReadable && (b.language?.isActive != true)) {
            holder.statusIcon.setImageResource(R.mipmap.ic_bible_inactive)
        } else holder.statusIcon.setImageResource(R.mipmap.ic_bible_icon)
        // Action buttons appear only in selectable mode, never on the selected row, and only for
        // Bibles backed by a language or a file.
        if (selectable && position != selectedPosition && (b.language != null || b.file != null)) {
            holder.buttonGroup.visibility = View.VISIBLE
        } else holder.buttonGroup.visibility = View.GONE

        // status 1 or 2 means the preset's download is in progress
        val isDownloading = if (b.options != null) {
            val name = "version:preset_name:${b.options?.presetName}"
            DownloadTracker.instance.getStatusByName(name).let { status ->
                status == 1 || status == 2
            }
        } else if (b.language != null) {
            val name = "version:preset_name:${b.language?.presetName}"
            val status = DownloadTracker.instance.getStatusByName(name)
            status == 1 || status == 2
        } else false

        // Resets the icon first, since recycled holders may still show the update icon from an
        // earlier row.
        holder.downloadButton.setImageResource(R.drawable.ic_download_small)

        // With options, only the download state matters; with just a language, the button shows
        // only to offer an update, and otherwise it stays hidden.
        if (b.options != null) {
            if (isDownloading) {
                holder.downloadButton.visibility = View.GONE
                holder.progressView.visibility = View.VISIBLE
            } else {
                holder.downloadButton.visibility = View.VISIBLE
                holder.progressView.visibility = View.GONE
            }
        } else if (b.language != null) {
            b.language!!.let { l ->
                if (isDownloading) {
                    holder.downloadButton.visibility = View.GONE
                    holder.downloadButton.setImageResource(R.drawable.ic_download_small)
                    holder.progressView.visibility = View.VISIBLE
                } else if (VersionsActivity.needsUpdate(l)) {
                    holder.downloadButton.setImageResource(R.drawable.ic_update_txt)
                    holder.downloadButton.visibility = View.VISIBLE
                    holder.progressView.visibility = View.GONE
                } else {
                    holder.downloadButton.setImageResource(R.drawable.ic_download_small)
                    holder.downloadButton.visibility = View.GONE
                    holder.progressView.visibility = View.GONE
                }
            }
        } else {
            holder.downloadButton.setImageResource(R.drawable.ic_download_small)
            holder.downloadButton.visibility = View.GONE
            holder.progressView.visibility = View.GONE
        }

        // The value 0 clears a drawable: the audio icon goes at the start when the Bible has a
        // description, and the check mark goes at the end on the selected row.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                holder.shortNameView,
                if (b.hasDescription()) R.drawable.ic_action_audio else 0,
                0,
                if (position == selectedPosition) R.drawable.ic_selected_small else 0,
                0
        )
    }

    /**
     * Maps an adapter position to the tracker key of the preset last opened from that row.
     */
    val presetNames = SparseArray<String>()
    fun detachListener() {
        DownloadTracker.instance.setListener(null)
    }

    init {
        // Registers as soon as the adapter is created, so detachListener must be called to clear
        // it from the shared tracker.
        DownloadTracker.instance.setListener(BibleUpdateListener(this))
    }
}
