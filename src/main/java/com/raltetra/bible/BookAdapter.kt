/*
 * RecyclerView adapter that lists either the books of the navigator's current part (partMode) or
 * the chapter numbers of its current book. A tap records the row as selected and moves the
 * navigator. The navigator then calls back into updateState, which clears the selection when the
 * part, or in chapter mode the book, has changed, and redraws every row. The highlighted row is
 * the one whose position equals selectedPosition.
 */
package com.raltetra.bible

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.king.james.bible.kjv.offline.R

class BookAdapter(private val navigator: ChapterNavigator, private var partMode: Boolean = true) : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {

    /**
     * Selected row, or -1 for none; part mode uses the book index, chapter mode uses the chapter
     * number minus one.
     */
    private var selectedPosition = -1
    private var typeface: Typeface = Typeface.DEFAULT
    private var listener: BookSelectListener? = null
    private var savedChapter = 0
    private var savedBook = 0
    private var savedPart = 0

    init {
        // The part, book and chapter the rows were drawn for; updateState compares them with the
        // navigator's (its chapter index is the book, its verse index the chapter).
        savedBook = navigator.getChapterIndex()
        savedPart = navigator.getPartIndex()
        savedChapter = navigator.getVerseIndex()
        // Each navigator change, whatever its arguments, re-runs updateState, so the rows follow
        // navigation made elsewhere.
        navigator.addListener { _, _, _ ->
            updateState()
        }
    }

    /**
     * Syncs the highlight with the navigator: in chapter mode a verse index of 5 selects row 4,
     * which shows "5".
     */
    fun resetSelection() {
        if (partMode){
            selectedPosition = navigator.getChapterIndex()
            notifyDataSetChanged()
        } else {
            selectedPosition = navigator.getVerseIndex() - 1
            notifyDataSetChanged()
        }
    }

    /**
     * Part mode only resets the selection when the part changes; chapter mode also resets it when
     * the book changes. The saved indices are then refreshed so the next call compares against
     * this state.
     */
    private fun updateState() {
        if (partMode) {
            if (savedPart != navigator.getPartIndex()) {
                selectedPosition = -1
            }
        } else {
            if (savedBook != navigator.getChapterIndex() || savedPart != navigator.getPartIndex()){
                selectedPosition = -1
                notifyItemRangeRemoved(0, itemCount-1)
            }

        }
        savedPart = navigator.getPartIndex()
        savedBook = navigator.getChapterIndex()
        savedChapter = navigator.getVerseIndex()
        notifyDataSetChanged()
    }

    /**
     * Returns 0 when the navigator has no current part or book, so the list shows empty rather
     * than failing.
     */
    override fun getItemCount(): Int {
        return if (partMode) {
            val bibleParts = navigator.getCurrentPart()?.books
            bibleParts?.size ?: 0
        } else {
            val passage = navigator.getCurrentBook()
            passage?.chapterCount ?: 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.book_adapter, parent, false)
        return BookViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        holder.bind(position, partMode)
    }

    fun getListener(): BookSelectListener? = listener

    fun setListener(listener: BookSelectListener?) {
        this.listener = listener;
    }

    fun isPartMode() = partMode
    fun setTypeface(typeface: Typeface?, notify: Boolean = false) {
        // A null typeface falls back to SERIF, although the field starts as DEFAULT.
        this.typeface = typeface ?: Typeface.SERIF
        if (notify) notifyDataSetChanged()
    }

    fun getTypeface(): Typeface {
        return typeface
    }

    fun getNavigator() = navigator

    /**
     * Row 3 gets id 600.
     */
    override fun getItemId(position: Int): Long = position * 200L


    inner class BookViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Typeface, subpixel text and, on API 17 and up in chapter mode, centring are applied
         * once, when the holder is created.
         */
        private val titleView: TextView? = itemView.findViewById(R.id.title_tv)

        init {
            itemView.setOnClickListener {
                selectCurrent()
            }
            titleView?.apply {
                typeface = this@BookAdapter.getTypeface()
                paintFlags = paintFlags.or(Paint.SUBPIXEL_TEXT_FLAG)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isPartMode()) {
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
            }
        }

        /**
         * Takes the holder's current adapter position, moves the navigator there and redraws every
         * row so the old highlight is cleared.
         */
        private fun selectCurrent() {
            selectedPosition
            selectedPosition = adapterPosition
            navigateTo(adapterPosition)
            notifyDataSetChanged()
        }

        private fun navigateTo(position: Int) {
            if (isPartMode()) {
                // Part mode moves the navigator to the tapped book and notifies its listeners
                // directly, which in turn runs updateState.
                navigator.selectChapter(position, true)
                navigator.notifyListeners(false, true, 0)
            } else {
                // Chapter numbers are 1-based: row 0 sets verse index 1. The indices are clamped
                // before the listener hears of the selection.
                navigator.setVerseIndex(position+1)
                navigator.clampIndices()
                listener?.onBookSelected(position)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(position: Int, isPartMode: Boolean) {
            // Throws if the inflated layout has no title_tv view.
            titleView!!.typeface = getTypeface()
            // Text is white on the light theme, otherwise the app's text colour.
            titleView.setTextColor((if (App.isLightTheme()) Color.WHITE else App.initializeIfNeeded().getTextColor()))
            if (isPartMode) {
                // Part mode shows the book name at this row with a 4dp start padding; chapter mode
                // shows the row number plus one.
                val passage = navigator.getBookAt(position, -1)
                titleView.text = passage?.name
                titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                val resources = App.getInstance().resources
                titleView.setPadding(dpToPx(resources, 4f), 0, 0, 0)
            } else {
                titleView.text = "${adapterPosition + 1}"
                titleView.gravity = Gravity.CENTER
            }
            // Update selection state
            itemView.isSelected = adapterPosition == selectedPosition
        }
    }

    /**
     * Called only in chapter mode, with the tapped row index.
     */
    interface BookSelectListener {
        fun onBookSelected(position: Int)
    }
}
