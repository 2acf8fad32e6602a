/*
 * RecyclerView adapter that lists verses and tracks two sets of row positions: selected rows and
 * rows whose note panel is open. A tap on a row either opens or closes its note panel or toggles
 * its selection, then redraws its highlight and calls every registered update listener. setVerses
 * swaps the list and clears the selection.
 */
package com.raltetra.bible

import org.jetbrains.anko.alert
import org.jetbrains.anko.textColor
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.raltetra.bible.util.VerseFormatter
import com.king.james.bible.kjv.offline.R

class VerseAdapter(private val context: Context, private var verses: ArrayList<Verse>?) : RecyclerView.Adapter<VerseAdapter.VerseViewHolder>() {
    /**
     * Keys are adapter positions, and a present key means selected. Because the array is public,
     * changes made from outside do not notify the update listeners.
     */
    val selectedPositions = SparseBooleanArray()
    /**
     * Rows whose note panel is open; setVerses does not clear this, so open positions carry over
     * to a new list.
     */
    private val expandedPositions = SparseBooleanArray()

    /**
     * Called, in order of registration, after each selection toggle made by tapping a row.
     */
    private val updateListeners: MutableList<() -> Unit> = ArrayList()

    /**
     * When false, the edit button opens NoteActivity with the read-only extra set.
     */
    var isEditable = true

    fun addUpdateListener(listener: () -> Unit) {
        updateListeners.add(listener)
    }

    private fun notifyUpdates() {
        for (value in updateListeners) value()
    }

    /**
     * Returns null when there is no list or the position is out of range.
     */
    fun getVerse(position: Int): Verse? {
        verses?: return null
        return if (position >= 0 && position < verses!!.size) verses!![position] else null
    }


    fun getExpandedPositions(): SparseBooleanArray {
        return expandedPositions
    }

    /**
     * keyAt(0) is the lowest selected position, because SparseBooleanArray keeps its keys sorted.
     */
    val firstSelected: Verse?
        get() = if (selectedCount == 0) null else getVerse(selectedPositions.keyAt(0))

    val selected: SparseBooleanArray
        get() = selectedPositions

    val selectedCount: Int
        get() = selectedPositions.size()

    override fun getItemCount(): Int {
        return if (verses == null) 0 else verses!!.size
    }

    /**
     * With 5 items the types are 0, -11, -11, -11, -1; a single item gets 0. onCreateViewHolder
     * gives every type the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else if (position == itemCount - 1) {
            -1
        } else -11
    }

    /**
     * View lookups are nullable, but bind needs flowText on row 0 and noteText on every row, and
     * updateHighlight needs flowText whenever verseText exists.
     */
    inner class VerseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val verseText: TextView? = itemView.findViewById(R.id.verseText)
        private val flowText: TextView? = itemView.findViewById(R.id.flow_text)
        private val noteText: TextView? = itemView.findViewById(R.id.note_tv)
        private val bookName: TextView?
        private val bibleName: TextView?
        private val noteContainer: LinearLayout?
        private var verse: Verse? = null
        val adapter: VerseAdapter
            get() = this@VerseAdapter

        fun getVerse(): Verse? {
            return verse
        }

        /**
         * The row and both note buttons share this handler and are told apart by view id; delete
         * asks for confirmation first through a dialog.
         */
        private fun onButtonClick(view: View) {
            if (view.id == R.id.delete_note_btn) {
                context.alert(DeleteNoteDialogBuilder(this@VerseViewHolder)).show()
                return
            }
            if (view.id == R.id.edit_note_btn) {
                val verse = verse
                verse?.let {
                    // The verse goes to NoteActivity through App.currentVerse, not as an intent
                    // extra.
                    App.getInstance().currentVerse = it
                    val intent = Intent(App.getInstance(), NoteActivity::class.java)
                    if (!isEditable)
                        intent.putExtra(NoteActivity.readOnlyExtraKey(), true)
                    context.startActivity(intent)
                }
                return
            }
            val verse = verse
            // For a verse with a note, the first tap opens the panel and returns, and the second
            // tap closes it and also toggles selection. Without a note, every tap toggles
            // selection.
            if (!verse?.note.isNullOrEmpty()) {
                if (!expandedPositions.get(adapterPosition)) {
                    expandedPositions.put(adapterPosition, true)
                    notifyItemChanged(adapterPosition)
                    return
                } else {
                    expandedPositions.delete(adapterPosition)
                    notifyItemChanged(adapterPosition)
                }
            }
            // Deselecting removes the key rather than storing false, so selectedCount counts only
            // selected rows.
            if (selectedPositions.get(adapterPosition, false)) selectedPositions.delete(adapterPosition) else selectedPositions.put(adapterPosition, true)
            updateHighlight(verse!!)
            notifyUpdates()
        }


        init {
            // The whole row and the two note buttons all route to onButtonClick.
            itemView.setOnClickListener { onButtonClick(it) }
            val delete_note = itemView.findViewById<View>(R.id.delete_note_btn)
            val edit_note = itemView.findViewById<View>(R.id.edit_note_btn)
            delete_note?.setOnClickListener { v -> onButtonClick(v) }
            edit_note?.setOnClickListener { v -> onButtonClick(v) }
            bookName = itemView.findViewById(R.id.bookname)
            bibleName = itemView.findViewById(R.id.bibleName)
            noteContainer = itemView.findViewById(R.id.note_container)
            // Typeface and skin colours are applied once, when the holder is created, not on each
            // bind.
            verseText?.typeface = App.getInstance().getTypeface("CharterBT")
            flowText?.typeface = App.getInstance().getTypeface("CharterBT")
            if (verseText != null) verseText.textColor = App.skin.textColor
            if (flowText != null) flowText.textColor = App.skin.textColor
            noteContainer?.setBackgroundColor(App.skin.noteBgColor)
        }

        /**
         * The verse is stored before the null check, so binding null also clears the holder's
         * verse.
         */
        fun bind(verse: Verse?) {
            this.verse = verse
            verse ?: return
            val position = adapterPosition
            // Row 0 also shows the chapter number, drawn in the accent colour.
            if (position == 0) {
                flowText!!.text = verse.chapter.toString()
                flowText!!.textColor = App.skin.accentColor
            }
            bookName?.text = BibleTextUtils.formatReference(verse).toString()
            bibleName?.text = verse.bibleName
            noteText!!.text = verse.note
            if (expandedPositions[adapterPosition] && !verse.note.isNullOrEmpty()) {
                noteContainer?.visibility = View.VISIBLE
            } else {
                noteContainer?.visibility = View.GONE
            }
            updateHighlight(verse)
        }

        /**
         * A verse counts as highlighted if it has a colour or any highlight entries; whether it is
         * selected is read at the row's current adapter position.
         */
        private fun updateHighlight(verse: Verse) {
            val selected = selectedPositions[adapterPosition, false]
            val hl = verse.highlightColor != 0 || !verse.highlights.isEmpty()
            if (verseText != null) {
                verseText.text = VerseFormatter.formatVerseText(this.verseText, verse, hl, selected, adapterPosition, false, this.flowText!!, null, 0, verse.iSyesBible, 0, verse.htmled, true)
            }
        }

    }

    fun getContext():Context{
        return context
    }

    /**
     * Every view type uses the same layout, with 14dp of top padding on each row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerseViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.title_verse_layout, parent, false)
        v.setPadding(0, BibleTextUtils.dpToPx(parent.resources,14f), 0, 0)
        return VerseViewHolder(v)
    }

    override fun onBindViewHolder(holder: VerseViewHolder, position: Int) {
        if (verses != null) holder.bind(verses?.get(position))
    }

    /**
     * Calls updateIfTitle on each verse, clears the selection but not the open note panels, and
     * rebinds every row without calling the update listeners.
     */
    fun setVerses(verses: ArrayList<Verse>){
        this.verses = verses
        for (v in verses) v.updateIfTitle()
        selectedPositions.clear()
        notifyDataSetChanged()
    }
}
