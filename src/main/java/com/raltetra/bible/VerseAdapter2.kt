/*
 * Shows a chapter's verses in a RecyclerView. Each row can show the verse text, a large chapter
 * number on one row (the "flow" row), a panel with Strong's text, a footnote or cross-references,
 * and an inline note. Formatted verse text is cached by adapter position in spanCache. setVerses
 * and prepareSpanCache fill the cache with empty builders, and bind treats an empty builder as a
 * miss and formats the verse again. Selection and highlight changes are painted straight into the
 * cached builders through VerseFormatter.applyNoteAndHighlights, followed by notifyItemChanged.
 * Footnote, cross-reference and note span clicks come back through handleLinkClick, which changes
 * state on the Verse and refreshes its row.
 */
package com.raltetra.bible

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Paint
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Group
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.raltetra.bible.NoteClickSpan.SpanClickListener
import com.raltetra.bible.NoteClickSpan.SpanType
import com.raltetra.bible.model.NoteFormatter
import com.raltetra.bible.util.BaselineShiftSpan
import com.raltetra.bible.util.ColorUtil
import com.raltetra.bible.util.JavaUtils
import com.raltetra.bible.util.VerseFormatter
import com.raltetra.bible.widgets.LinedEditText
import com.afollestad.materialdialogs.MaterialDialog
import android.support.v4.content.ContextCompat
import com.king.james.bible.kjv.offline.R
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.textColor
import yuku.alkitab.util.Ari
import yuku.alkitab.util.IntArrayList
import java.text.Bidi
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.HashMap
import java.util.Locale

/**
 * A null list is allowed: the item count is then 0, and getVerse returns null for every position.
 */
class VerseAdapter2(con: Context, list: ArrayList<Verse>?) : RecyclerView.Adapter<VerseAdapter2.VerseViewHolder>() {

    private val context: Context = con
    private var verses: ArrayList<Verse>? = list
    /**
     * Keyed by adapter position, not by verse number. An empty builder marks an entry as stale,
     * and the next bind of that position rebuilds it.
     */
    private val spanCache = HashMap<Int, SpannableStringBuilder?>()
    /**
     * Passed to the formatter as its chapter argument; setVerses sets it from chapterNo.
     */
    private var chapterIndex: Int = 0
    private var bible: Bible? = null
    /**
     * Only -1 or 1 is ever stored. Verse numbers appear in the main text only while this is above
     * -1 and showVerseNumbers is set.
     */
    private var highlightState: Int = -1
    /**
     * Replaced with a new list, sized to the range's verse count, for every cursor row in
     * buildXrefText.
     */
    private var xrefAriList: IntArrayList? = null

    /**
     * Set from setVerses' noSpan argument and passed on to every formatting and highlight call.
     */
    private var showNotes: Boolean = false
    private var styleVersion: Int = 0
    /**
     * Handles span clicks in the main text and the Strongs panel. It is created in init and is
     * never null after construction, which the !! in bind relies on.
     */
    private var footnoteListener: SpanClickListener?
    private val xrefListener: SpanClickListener
    private var showpopupListener: SpanClickListener?
    private var lastUpdate: Long = System.currentTimeMillis()
    private var noteListener: ((String) -> Unit)? = null
    private var showVerseNumbers: Boolean = true
    private val constraintSet: ConstraintSet = ConstraintSet()
    /**
     * Shown in the cross-reference panel while the verse's xrefdata is still null or empty.
     */
    private val loadingText = "… loading …"
    private var crossRefDialog: MaterialDialog? = null

    /**
     * -1 means no row is waiting to flash. flashVerse sets it, and onBindViewHolder runs the
     * animation once and resets it.
     */
    private var animatedPosition = -1


    init {
        xrefListener = XrefSelectListener(this)
        footnoteListener = ForwardingListener(this)
        showpopupListener = ChapterSelectForwarder(this)
    }

    /**
     * The view type chosen in getItemViewType decides only the row padding here. For example, 0
     * (first row, not the flow row) gets 30dp on top; -2 (the flow row) shows flow_text with no
     * padding; -11, -12 and -13 (plain, title and footnote rows) get none; -1 (the last row) gets
     * 180dp below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerseViewHolder {
        // Create a new view.
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.verse_layout, parent, false)
        if (viewType != -2) {
            if (viewType == 0) {
                v.setPadding(0, dpToPx(parent.resources, 30F), 0, 0)
            } else if (viewType == -11) {
                v.setPadding(0, 0, 0, 0)
            } else if (viewType == -12) {
                v.setPadding(0, 0, 0, 0)
            } else if (viewType == -13) {
                v.setPadding(0, 0, 0, 0)
            } else {
                v.setPadding(0, 0, 0, dpToPx(parent.resources, 180F))
            }
        } else {
            // Only rows created as type -2 start with the chapter-number view visible. bind shows
            // or hides it again on each binding anyway.
            v.findViewById<TextView>(R.id.flow_text).visibility = View.VISIBLE
            v.setPadding(0, dpToPx(parent.resources, 0F), 0, 0)
        }
        return VerseViewHolder(v)
    }


    fun getContext(): Context {
        return context
    }

    fun getVerses(): ArrayList<Verse>? {
        return verses
    }

    fun getLanguage(): String? {
        return language
    }

    fun getConstraintSet(): ConstraintSet {
        return constraintSet
    }

    /**
     * The cast assumes the layout's verseText is a VerseTextView; any other class throws
     * ClassCastException here.
     */
    override fun onViewRecycled(holder: VerseViewHolder) {
        (holder.verseText as VerseTextView).releaseSpans()
        holder.itemView.clearAnimation()
        super.onViewRecycled(holder)
    }


    /**
     * Sets flowIndex to the position of the first verse whose number is exactly "1". If no verse
     * matches, flowIndex keeps its value, which setVerses has just reset to 1.
     */
    private fun updateFlowIndex() {
        if (itemCount == 0) return
        verses?.apply {
            for (i in 0 until size) {
                if (this[i].verseNum == "1") {
                    flowIndex = i
                    return
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return verses?.size ?: 0
    }

    /**
     * Uses the verse's hashCode as its id, and -1 for positions outside the list.
     */
    override fun getItemId(position: Int): Long {
        return getVerse(position)?.hashCode()?.toLong() ?: -1
    }


    /**
     * Stores one highlight color for every selected position, in ascending position order, then
     * empties the selection and tells the refresh listeners. With an empty selection, only the
     * clear and the notification happen.
     */
    fun applyHighlightToSelection(highlight: Int) {
        val positions = selectedPositions
        var i = 0
        val n = positions.size()
        val m = n - 1
        if (m < 0) {
            selectedPositions.clear()
            notifyRefreshListeners()
            return
        }
        // The loop runs only while the selection size is unchanged. If the selection grows or
        // shrinks during a call, the loop exits and a ConcurrentModificationException is thrown.
        while (n == positions.size()) {
            val verseNum = positions.keyAt(i)
            val selected = positions.valueAt(i)
            if (selected) {
                setHighlightColor(verseNum, highlight)
            }
            if (i == m) {
                selectedPositions.clear()
                notifyRefreshListeners()
                return
            }
            i++
        }
        throw ConcurrentModificationException()
    }

    fun getFirstSelectedVerse(): Verse? {
        // SparseBooleanArray keeps its keys sorted, so keyAt(0) is the lowest selected position.
        return if (getSelectedCount() == 0) null else getVerse(selectedPositions.keyAt(0))
    }


    override fun onViewDetachedFromWindow(holder: VerseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.clearAnimation()
    }


    /**
     * Example with 10 verses and flowIndex 1: position 0 is type 0, 1 is -2, 9 is -1, and the rest
     * are -12 for titles, -13 for footnotes and -11 otherwise. The last-row check comes before the
     * flow check, so a flow row at the last position gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return if (flowIndex != 0) 0 else -2
        } else if (position == itemCount - 1)
            return -1
        else if (position == flowIndex) {
            return -2
        } else {
            return getVerse(position)?.let {
                when {
                    it.isTitle -> -12
                    it.isFootNote -> -13
                    else ->
                        -11
                }
            } ?: -11
        }
    }

    /**
     * Emptying the whole cache makes every row format again, with verse numbers shown or hidden to
     * match the new state.
     */
    fun toggleHighlightState() {
        if (highlightState >= 0) {
            highlightState = -1
        } else {
            highlightState = 1
        }
        prepareSpanCache()
        notifyDataSetChanged()
    }

    /**
     * Returns the text cached under the verse's current footNoteIndex. An index of -1, or a
     * missing entry, gives null, so the footnote panel stays hidden.
     */
    private fun getFootnoteText(verse: Verse): String? {
        if (verse.footnoteSparce.isNullOrEmpty()) return null
        return verse.footnoteSparce?.get(verse.footNoteIndex)
    }


    /**
     * Tapping the footnote that is already open closes it by setting footNoteIndex to -1. Opening
     * one caches its text under fIndex, makes it current and clears kjvStrongs, so bind shows the
     * footnote panel instead of the Strongs panel.
     */
    private fun toggleFootnote(ari: Int, vpos: Int, fIndex: Int, bible: Bible?) {
        val verse: Verse
        if (bible != null && bible.isReadable) {
            // Readable bibles fetch the footnote by ari through their encryption object; if none
            // comes back, nothing changes.
            val verseFootnote = bible.encryption?.getFootnote(ari) ?: return
            verse = getVerse(vpos) ?: return
            if (verse.footNoteIndex == fIndex) {
                /* first check if we are asking to display the same footnote and hide it */
                verse.footNoteIndex = -1
                notifyItemChanged(vpos)
                return
            }
            if (verse.footnoteSparce.isNullOrEmpty())
                verse.footnoteSparce = SparseArray<String>()
            // The new text replaces any text already cached for this footnote index.
            verse.footnoteSparce!!.put(fIndex, verseFootnote.text)
            if (verse.footnoteSparce!!.get(fIndex) != null) { //cache success. lets notify a refresh.
                verse.footNoteIndex = fIndex
                verse.kjvStrongs = ""
                // Only this path turns off the cross-reference flag; the plain path relies on bind
                // ranking footnotes above cross-references.
                verse.showxref = false
                notifyItemChanged(vpos)
            }
        } else {
            verse = getVerse(vpos) ?: return
            if (verse.footNoteIndex == fIndex) {
                /* first check if we are asking to display the same footnote and hide it */
                verse.footNoteIndex = -1
                notifyItemChanged(vpos)
                return
            }
            // Plain bibles parse verse.footnote once, when the sparse cache is empty. The format
            // is "index,text" entries joined by ";". For example, "1,first;2,second" gives
            // {1:"first", 2:"second"}.
            if (verse.footnoteSparce.isNullOrEmpty() && !verse.footnote.isBlank()) {
                verse.footnoteSparce = SparseArray<String>()
                for (note in verse.footnote.split(";")) {
                    if (note.isBlank()) continue
                    val footnoteInfo = note.split(",")
                    // A non-numeric index throws NumberFormatException, and an entry without a
                    // comma throws an index error. Only the text before a second comma is kept.
                    verse.footnoteSparce!!.put(footnoteInfo[0].toInt(), footnoteInfo[1])
                }
            }
            if (verse.footnoteSparce?.get(fIndex) != null) { //cache success. lets notify a refresh.
                verse.footNoteIndex = fIndex
                verse.kjvStrongs = ""
                notifyItemChanged(vpos)
            }

        }
    }


    /**
     * Bounds-checked lookup: a null list or an out-of-range position gives null, never an
     * exception.
     */
    fun getVerse(position: Int): Verse? {
        return verses?.let {
            return if (position < 0 || position >= it.size) null else it[position]
        }
    }

    private fun getCachedSpan(position: Int): SpannableStringBuilder? {
        return spanCache[position]
    }


    /**
     * Note and Strong's spans with a null type open NoteActivity for the verse at vpos; the verse
     * is handed over through App.instance.currentVerse. A non-null type is passed to noteListener
     * instead. Footnote and cross-reference spans toggle their panels, and any other span type is
     * ignored.
     */
    fun handleLinkClick(type: String?, vpos: Int, st: SpanType, ari: Int, fIndex: Int) {
        if (st == SpanType.TYPE_NOTE_STRONG) {
            if (type == null) {
                if (vpos < 0)
                    return
                getVerse(vpos)?.apply {
                    App.instance.currentVerse = this
                    context.startActivity(Intent(App.instance, NoteActivity::class.java))
                }
            } else
                noteListener?.invoke(type)
            return
        }
        if (st == SpanType.TYPE_FOOT_NOTE) {
            toggleFootnote(ari, vpos, fIndex, bible)
        } else if (st == SpanType.TYPE_XREF) {
            toggleXref(bible, ari, vpos)
        }
    }

    /**
     * Color 0 also drops any range highlights. The change is saved through HighlightInsertAction,
     * and the cached text is repainted as unselected before the row refreshes.
     */
    fun setHighlightColor(verseIndex: Int, highlight: Int) {
        val v: Verse = getVerse(verseIndex) ?: return
        v.highlightColor = highlight
        if (v.highlightColor == 0) {
            v.highlights.clear()
        }
        AppDatabase.getInstance(App.instance).use(HighlightInsertAction(v))
        spanCache[verseIndex]?.apply {
            val isHighlighted = v.highlightColor != 0 || v.highlights.isNotEmpty()
            val isSelected = false
            VerseFormatter.applyNoteAndHighlights(v, isHighlighted, isSelected, verseIndex, showNotes, this, flowIndex)
        }
        notifyItemChanged(verseIndex)
    }

    /**
     * Builds the cross-reference text from a cursor with from_start, to_start and to_end columns;
     * it returns null when the cursor has no rows. Each row adds a clickable reference heading,
     * followed by the text of every verse in the referenced range.
     */
    fun buildXrefText(cursor: Cursor, verse: Verse): SpannableStringBuilder? {
        if (!cursor.moveToFirst()) return null
        val builder = SpannableStringBuilder()
        val titleStart = builder.length
        builder.setSpan(StyleSpan(Typeface.BOLD), titleStart, builder.length, 0)
        var firstVerse = verse.verseNum.toInt()
        do {
            val fromStart = cursor.getInt(cursor.getColumnIndex("from_start"))
            val toStart = cursor.getInt(cursor.getColumnIndex("to_start"))
            val toEnd = cursor.getInt(cursor.getColumnIndex("to_end"))
            // number of verses covered by the reference range
            val verseCount = if (toEnd > 0) {
                // Example: a target range running from verse 3 to verse 5 gives 5 - 3 + 1 = 3. A
                // to_end of 0 means a single verse.
                Ari.toVerse(toEnd) - Ari.toVerse(toStart) + 1
            } else {
                1
            }
            xrefAriList = IntArrayList(verseCount)
            if (fromStart < firstVerse) {
                firstVerse = fromStart
            }
            val startVerse = getVerse(this.bible, toStart)
            // Only a range of more than one verse adds " - 5"-style end text to the heading.
            val endVerseNum: Int? = if (verseCount > 1) Ari.toVerse(toEnd) else null
            val linkStart = builder.length
            if (startVerse != null) {
                if (builder.length > 0) {
                    builder.append("\n")
                }
                builder.append(formatReference(startVerse))
                if (endVerseNum != null) {
                    builder.append(" - ")
                    builder.append(endVerseNum.toString())
                }
                // Tapping the heading sends a TYPE_XREF click with toStart as its ari to
                // xrefListener.
                builder.setSpan(NoteClickSpan("", ContextCompat.getColor(context, App.skin.bgColorResolved), xrefListener, 0, SpanType.TYPE_XREF, toStart, -1), linkStart, builder.length, 0)
                builder.setSpan(StyleSpan(Typeface.BOLD), linkStart, builder.length, 0)
                // The underline stops one character before the end of the heading.
                builder.setSpan(UnderlineSpan(), linkStart, builder.length - 1, 0)
            }
            // Readable bibles load the range through the encrypted path, and others through the
            // plain path. Both read through the verse reader, which getVerse moved to the
            // reference's chapter; bible must not be null.
            val rangeVerses: List<Verse> = if (this.bible!!.isReadable) {
                loadVerseRange(this.bible!!, App.instance.verseReader(), toStart, toEnd, true)
            } else {
                getVerseRange(toStart, toEnd, this.bible!!, App.instance.verseReader(), true)
            }
            // Range verses go one per line. Only verses marked iSyesBible get their number in
            // front.
            for (rangeVerse in rangeVerses) {
                if (builder.length > 0) {
                    builder.append("\n")
                }
                if (rangeVerse.iSyesBible) {
                    builder.append(rangeVerse.verseNum + " ")
                }
                builder.append(rangeVerse.verse)
            }
        } while (cursor.moveToNext())
        return builder
    }

    override fun onBindViewHolder(holder: VerseViewHolder, position: Int) {
        // Pulses the row background from the skin color to a 0.4-lightened version and back: 500ms
        // each way, since REVERSE with one repeat plays the animation twice.
        if (position == animatedPosition) {
            val anim = ObjectAnimator.ofInt(
                    holder.itemView,
                    "backgroundColor",
                    ColorUtil.lighten(ContextCompat.getColor(context, App.skin.bgColorResolved), 0f),
                    ColorUtil.lighten(ContextCompat.getColor(context, App.skin.bgColorResolved), 0.4f)
            )
            anim.setTarget(holder.itemView)
            anim.duration = 500
            anim.repeatMode = ValueAnimator.REVERSE
            anim.repeatCount = 1
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // setAutoCancel exists only from API 18. It stops any other running animator on
                // the same target and property when this one starts.
                anim.setAutoCancel(true)
            }
            anim.setEvaluator(ArgbEvaluator())
            anim.start()
            // Reset here so the flash runs on this bind only, not on later rebinds of the same
            // position.
            animatedPosition = -1
        }
        verses?.apply {
            this[position]?.let { holder.bind(it) }
        }
    }

    /**
     * Applied to all text views of a row by updateTextStyle whenever it differs from the verse
     * view's current typeface.
     */
    private var typeface = Typeface.SERIF
    private var fontName = "OLDENGL.TTF"
    private val verseListeners = ArrayList<(Verse) -> Unit>()
    /**
     * In sp; setFontSize and updateStyle change it. Flow, Strongs and note text sizes are derived
     * from it.
     */
    private var textSize: Float = 18f
    /**
     * Line-spacing multiplier for the verse text. It also adds to the row's top padding in
     * updateTextStyle.
     */
    private var lineSpacing: Float = 1f
    /**
     * Used as the top padding in dp for every row except position 0.
     */
    private var indentPx: Float = 0f
    /**
     * Keys are adapter positions. Only positions whose cache entry existed when tapped are added,
     * through setVerseSelected.
     */
    private val selectedPositions = SparseBooleanArray()
    private var language: String? = null
        private set
    /**
     * Positions whose inline note shows all lines instead of one; setVerses clears it.
     */
    private val expandedNotes = SparseBooleanArray()
    private val refreshListeners = ArrayList<() -> Unit>()
    /**
     * Position of the row that shows the chapter number; setVerses resets it to 1 before
     * searching.
     */
    private var flowIndex = 1
    private val styleVersionTagKey = 264897


    companion object {
        /**
         * Put in front of each inline note and given its own background span.
         */
        var verseSeparator = " ❞ "
            private set

        /**
         * Shared by all adapters, and overwritten with the selection size on every
         * setVerseSelected call.
         */
        private var lastSelectionCount = 0
    }


    private fun notifyRefreshListeners() {
        for (listener in refreshListeners) {
            listener()
        }
    }

    fun getCrossRefDialog(): MaterialDialog? {
        return crossRefDialog
    }

    /**
     * Inner class, so it reads the adapter's caches, style fields and selection directly.
     */
    inner class VerseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Posted 600ms after a footnote or cross-reference panel is filled, so that the panel's
         * links respond to taps.
         */
        private val refreshCallback: () -> Unit = { strongsText.movementMethod = LinkMovementMethod.getInstance() }
        private val rootView: View = itemView
        val verseText = rootView.findViewById<AppCompatTextView>(R.id.verseText)
        private val noteText = rootView.findViewById<AppCompatTextView>(R.id.note_tv)
        val readMoreButton = rootView.findViewById<AppCompatButton>(R.id.readmore_btn)
        private val strongsToggle = rootView.findViewById<Button>(R.id.toggle_strongs)
        val strongsText = rootView.findViewById<AppCompatTextView>(R.id.strongsText)
        private val strongsTitle = rootView.findViewById<AppCompatTextView>(R.id.strongs_title)
        private val closeStrongsButton = rootView.findViewById<Button>(R.id.close_strongs)
        private val strongsGroup = rootView.findViewById<Group>(R.id.strongs_group)

        /**
         * Shared by the verse and note views in this holder, so spans set on them go through this
         * factory.
         */
        private val spannableFactory = PassthroughSpannableFactoryAlt()
        private val flowText = rootView.findViewById<TextView>(R.id.flow_text)


        init {
            rootView.setOnClickListener(ViewClickListener(this))
            noteText.setOnClickListener(ViewClickDelegate(this))
            val deleteBtn = rootView.findViewById<View>(R.id.delete_note_btn)
            val editBtn = rootView.findViewById<View>(R.id.edit_note_btn)
            verseText.setSpannableFactory(spannableFactory)
            noteText.setSpannableFactory(spannableFactory)

            verseText.paintFlags = verseText.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            deleteBtn?.setOnClickListener(HolderClickListener2(this))
            editBtn?.setOnClickListener(VerseClickListener2(this))
            closeStrongsButton.setOnClickListener(ActionClickListener(this))
            strongsToggle.setOnClickListener(ButtonClickListener(this))
            readMoreButton.setOnClickListener(IconClickListener(this))
            // Each time the panel's text is laid out, its height tells whether read-more shows.
            strongsText.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> strongsText.post(ScrollHintVisibility(this)) }
            verseText.typeface = App.instance.getTypeface(this@VerseAdapter2.language)
            verseText.textColor = App.skin.textColor
            styleVersion = 775564
            flowText.typeface = this@VerseAdapter2.typeface
            flowText.textColor = App.skin.textColor
            flowText.paintFlags = flowText.paintFlags or Paint.SUBPIXEL_TEXT_FLAG

        }

        private fun updateTextStyle() {
            // Example: 18sp body text gives 50.4sp for the chapter number; 28sp would give 78.4sp,
            // which is capped at 70sp.
            var flowTextSize: Float = this@VerseAdapter2.getTextSize() * 2.8f
            if (flowTextSize > 70F) flowTextSize = 70F
            flowText.textSize = flowTextSize
            flowText.measure(0, 0)
            strongsText.setBackgroundColor(App.skin.bottomSheetColor)
            strongsTitle.setBackgroundColor(App.skin.accentColor)
            closeStrongsButton.setBackgroundColor(App.skin.accentColor)
            strongsToggle.setBackgroundColor(App.skin.accentColor)

            noteText.setBackgroundColor(App.skin.noteBgColor)
            if (verseText.typeface != typeface) {
                verseText.typeface = typeface
                flowText.typeface = typeface
                strongsTitle.typeface = typeface
                strongsText.typeface = typeface
                noteText.typeface = typeface
            }
            verseText.setLineSpacing(0f, getLineSpacing())
            verseText.setTextColor(App.skin.textColor)
            verseText.textSize = this@VerseAdapter2.getTextSize()
            // Position 0 gets 70dp on top. The extra term is half the verse text size in pixels
            // times the spacing beyond 1. For example, 54px with a multiplier of 1.5 gives 13.5,
            // truncated to 13, and the sum is converted with dpToPx.
            val topPadDp: Float = if (adapterPosition != 0) indentPx else 70f
            itemView.setPadding(
                    itemView.paddingLeft,
                    dpToPx(context.resources, topPadDp + (verseText.textSize / 2 * (lineSpacing - 1)).toInt()),
                    itemView.paddingRight,
                    itemView.paddingBottom)
            // Strongs panel text is 0.8 of the body size and note text 0.75.
            strongsText.textSize = getTextSize() * 0.8f
            strongsText.setOnClickListener(ForwardingClickListener(this))

            noteText.textSize = this@VerseAdapter2.getTextSize() * 0.75f

            strongsTitle.textColor = App.skin.textColor
            strongsText.textColor = App.skin.textColor
            closeStrongsButton.textColor = App.skin.textColor
            strongsToggle.textColor = App.skin.textColor
            noteText.textColor = App.skin.noteBgTextColor
            itemView.setTag(R.id.id_attr_change_tag, styleVersion)
        }

        /**
         * True for a null-safe verse whose text begins with the escaped two-character sequence
         * below, or whose number is blank. handleClick ignores taps on such rows, except on the
         * close button.
         */
        private fun isSectionStart(verse: Verse?): Boolean {
            verse?.apply {
                return verse.verse.indexOf("\uD83D\uDCD6").takeIf { it == 0 } != null ||
                        verse.verseNum.isBlank()
            }
            return false
        }

        /**
         * Fills one row. It sets the chapter number on the flow row, reuses or rebuilds the cached
         * main text, pins the chapter number to the side where the text starts, picks one side
         * panel, and sets the inline note.
         */
        fun bind(verse: Verse) {

            if (this.adapterPosition == flowIndex) {
                flowText.visibility = View.VISIBLE
                val spannableString = SpannableStringBuilder(verse.chapter.toString())
                spannableString.setSpan(BaselineShiftSpan(1.85f), 0, spannableString.length, 0)
                flowText.text = spannableString
                flowText.measure(0, 0)
                // The chapter number carries a BaselineShiftSpan and the accent color on the flow
                // row only; every other row hides the view.
                flowText.textColor = App.skin.accentColor
            } else
                flowText.visibility = View.GONE
            itemView.setBackgroundResource(0)
            if (itemView.getTag(styleVersionTagKey) != styleVersion) {
                updateTextStyle()
            }

            // main text
            var mainTextSource: SpannableStringBuilder?
            mainTextSource = spanCache[this.adapterPosition]
            // Three cases follow. An empty or missing cache entry is formatted and stored. A
            // cached entry whose tag does not match (for example, the view holds 1002 but
            // lastUpdate 1000 plus position 4 gives 1004) is set on the view again. A matching tag
            // only needs a new layout.
            if (mainTextSource == null || mainTextSource.isBlank()) {
                mainTextSource = formatVerse(verse, verseText, this.adapterPosition, showVerseNumbers, flowText, footnoteListener!!, flowIndex, showNotes, chapterIndex, false)
                verseText.setText(mainTextSource, TextView.BufferType.SPANNABLE)
                verseText.setTag(R.id.id_current_adapter_pos, this@VerseAdapter2.lastUpdate + this.adapterPosition)
                spanCache[this.adapterPosition] = mainTextSource
            } else if (verseText.getTag(R.id.id_current_adapter_pos) != (this@VerseAdapter2.lastUpdate + this.adapterPosition)) {
                verseText.setText(spanCache[this.adapterPosition], TextView.BufferType.SPANNABLE)
                verseText.setTag(R.id.id_current_adapter_pos, this@VerseAdapter2.lastUpdate + this.adapterPosition)
            } else {
                verseText.requestLayout()
            }


            // adjust first flow to maintain text direction
            if (flowText.visibility == View.VISIBLE) {
                // On API 17 and later, the row's own layout direction is read; below that, the
                // layout is always treated as left-to-right.
                val isRtl = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && ViewCompat.getLayoutDirection(itemView) == View.LAYOUT_DIRECTION_RTL
                val bidi = Bidi(verse.verse, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT)

                // The adapter's single ConstraintSet is shared by all rows, so it is cloned from
                // this row before every change.
                constraintSet.clone(itemView as ConstraintLayout)
                when {
                    // The chapter number sits on the physical side where the verse text begins.
                    // Left-to-right text pins it to the left, which is END in an RTL layout and
                    // START otherwise. Right-to-left text pins it to the right.
                    bidi.baseIsLeftToRight() -> when {
                        isRtl -> {
                            constraintSet.clear(R.id.flow_text, ConstraintSet.START)
                            constraintSet.connect(R.id.flow_text, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                        }
                        else -> {
                            constraintSet.clear(R.id.flow_text, ConstraintSet.END)
                            constraintSet.connect(R.id.flow_text, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                        }
                    }
                    else -> when {
                        isRtl -> {
                            constraintSet.clear(R.id.flow_text, ConstraintSet.END)
                            constraintSet.connect(R.id.flow_text, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                        }
                        else -> {
                            constraintSet.clear(R.id.flow_text, ConstraintSet.START)
                            constraintSet.connect(R.id.flow_text, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                        }
                    }
                }

                constraintSet.applyTo(itemView as ConstraintLayout)
            }

            val footnote = getFootnoteText(verse)
            // Drops a link-enable post left from this holder's previous binding before a new panel
            // is chosen.
            strongsText.removeCallbacks(refreshCallback)
            // Only one panel shows at a time, in this priority: Strongs text (only when the bible
            // has Strong's numbers and the verse carries some), then the footnote, then
            // cross-references.
            if (bible?.isReady == true && BibleTextUtils.strongsPattern().containsMatchIn(verse.kjvStrongs)) {
                // flowindex -1 and strongsPanel true make the formatter skip the cache, selection
                // and highlight, and show verse numbers.
                val stext = formatVerse(verse, strongsText, adapterPosition, showVerseNumbers, flowText, footnoteListener!!, -1, showNotes, chapterIndex, true)
                if (stext != null) {
                    strongsTitle.text = App.instance.getString(R.string.kjv_and_strongs)
                    strongsText.text = stext
                    strongsGroup.visibility = View.VISIBLE
                    strongsToggle.visibility = View.VISIBLE
                }
            } else if (footnote != null) {
                val builder = SpannableStringBuilder()
                // The footnote number comes first, then two spaces, then the formatted footnote.
                // Links inside the footnote go to showpopupListener.
                NoteFormatter.appendFootnoteNumber(builder, verse.footNoteIndex, true)// footnote number
                builder.append("  ")
                NoteFormatter.formatFootnote(footnote, false, builder, 0, null, showpopupListener, null, adapterPosition)
                strongsTitle.text = App.instance.getString(R.string.foot_note)
                strongsText.text = builder
                strongsGroup.visibility = View.VISIBLE
                strongsToggle.visibility = View.GONE
                strongsText.postDelayed(refreshCallback, 600)
            } else if (verse.showxref) {
                // The title is formatted with Locale.US around the verse's reference.
                strongsTitle.text = String.format(Locale.US, App.instance.getString(R.string.cross_reference), formatReference(verse))
                strongsText.text = if (verse.xrefdata.isNullOrEmpty()) loadingText else verse.xrefdata
                strongsGroup.visibility = View.VISIBLE
                strongsToggle.visibility = View.GONE
                strongsText.postDelayed(refreshCallback, 600)
            } else {
                readMoreButton.visibility = View.GONE
                strongsGroup.visibility = View.GONE
                strongsToggle.visibility = View.GONE
            }
            // A cross-reference or footnote panel shows five lines; a longer text gets the
            // read-more button, which opens the whole text in a popup.
            strongsText.maxLines = if (strongsToggle.visibility == View.VISIBLE) Int.MAX_VALUE else 5
            // Only the Strongs branch makes the toggle button visible, so only the Strongs panel
            // is left without a line limit.
            if (!App.isInlineNoteEnabled()) noteText.visibility = View.GONE
            else {
                val note = verse.note
                if (note == null || note.isBlank()) {
                    noteText.visibility = View.GONE
                } else {

                    // A note shows one line until its position is in expandedNotes.
                    if (!expandedNotes.get(adapterPosition)) {
                        noteText.maxLines = 1
                    } else
                        noteText.maxLines = Int.MAX_VALUE
                    val spFormattedNote = SpannableStringBuilder(verseSeparator + " " + verse.note)
                    val start = 0
                    val end = verseSeparator.length
                    // Only the separator characters get the background span; the note text after
                    // them keeps the view's own background.
                    spFormattedNote.setSpan(BackgroundColorSpan(ColorUtil.lighten(App.skin.bottomSheetColor, 1F)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    LinedEditText.removeStyleSpans(spFormattedNote)
                    noteText.text = spFormattedNote
                    noteText.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Each button in the row shares this handler. A tap on the row itself toggles that verse's
         * selection, but only when nothing is text-selected in the verse view and the verse text
         * is not empty.
         */
        fun handleClick(view: View) {
            // TextView returns -1 for both selection ends when there is no selection, so a tap
            // during text selection does nothing.
            if (verseText.selectionStart > -1 || verseText.selectionEnd > 0) {
                return
            }
            val v = getVerse(adapterPosition)
            if (TextUtils.isEmpty(v?.verse)) return
            if (!isSectionStart(getVerse(adapterPosition)) || view.id == R.id.close_strongs) {
                when {
                    // Closing resets all panel state on the verse, so the next bind hides the
                    // panel.
                    view.id == R.id.close_strongs -> {
                        getVerse(adapterPosition)?.apply {
                            kjvStrongs = ""
                            footNoteIndex = -1
                            dismissStrongs = false
                            showxref = false
                            notifyItemChanged(adapterPosition)
                        }
                        return
                    }
                    // Flips dismissStrongs and rebinds the row.
                    view.id == R.id.toggle_strongs -> {
                        getVerse(adapterPosition)?.apply {
                            dismissStrongs = !dismissStrongs
                            notifyItemChanged(adapterPosition)
                            return
                        }
                    }
                    // Adds or removes the position in expandedNotes; the rebind then sets the
                    // note's line limit.
                    view.id == R.id.note_tv -> {
                        val wasExpanded = expandedNotes.get(adapterPosition)
                        if (wasExpanded) expandedNotes.delete(adapterPosition) else expandedNotes.put(adapterPosition, true)
                        if (wasExpanded) {
                            noteText.maxLines = Integer.MAX_VALUE
                        }
                        notifyItemChanged(adapterPosition)
                        return
                    }
                    // Opens the full panel text in a popup for the bound verse.
                    view.id == R.id.readmore_btn -> {
                        getVerse(adapterPosition)?.apply {
                            showCrossRefPopup(this)
                        }
                        return
                    }
                }
                // setVerseSelected toggles, so a second tap on the same row deselects it. Passing
                // true also notifies the refresh listeners.
                this@VerseAdapter2.setVerseSelected(adapterPosition, true)
            }
        }


    }

    /**
     * Does nothing unless the verse shows cross-references or a footnote index of at least 1.
     * Cross-references take priority over the footnote when both are set.
     */
    private fun showCrossRefPopup(verse: Verse) {
        if (!verse.showxref && verse.footNoteIndex < 1) return
        val view = android.view.LayoutInflater.from(context).inflate(R.layout.xref_verse_view, null)
        val tv: android.widget.TextView = view.findViewById(R.id.text_view)
        tv.textColor = App.skin.textColor
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.typeface = App.instance.getTypeface(App.instance.currentFont)
        // The built dialog is kept in crossRefDialog, so getCrossRefDialog and setCrossRefDialog
        // can reach or replace it. DialogDismissListener is given this adapter.
        val mDialog = MaterialDialog.Builder(context).apply {
            backgroundColorRes(App.skin.bgColorResolved)
            customView(view, false)
            contentColor(App.skin.textColor)
            dismissListener(DialogDismissListener(this@VerseAdapter2))
        }
        crossRefDialog = mDialog.build()

        if (verse.showxref) {
            val spann = SpannableStringBuilder()
            spann.append(String.format(App.instance.getString(R.string.cross_reference), formatReference(verse)))
            // The popup text is the title line, a divider line, then xrefdata. A missing xrefdata
            // or missing footnote text shows "ERROR".
            spann.append("\n※-------------------------------------※\n")
            spann.append(verse.xrefdata ?: "ERROR")
            tv.setText(spann)
        } else if (verse.footNoteIndex > 0) {
            tv.setText(verse.footnoteSparce?.get(verse.footNoteIndex) ?: "ERROR")
        }
        crossRefDialog!!.show()
    }


    fun getExpandedNotes(): SparseBooleanArray {
        return this.expandedNotes
    }

    /**
     * Returning true tells RecyclerView to recycle the view anyway once its animation is cleared.
     */
    override fun onFailedToRecycleView(holder: VerseViewHolder): Boolean {
        holder.itemView.clearAnimation()
        return true
    }

    fun getTextSize(): Float {
        return textSize
    }

    fun setCrossRefDialog(dialog: MaterialDialog?) {
        crossRefDialog = dialog
    }


    fun setNoteListener(v: (String) -> Unit) {
        noteListener = v
    }

    fun getLineSpacing(): Float {
        return lineSpacing
    }

    /**
     * Changes only the value; unlike updateStyle, it neither bumps styleVersion nor refreshes any
     * row.
     */
    fun setLineSpacing(newLineSpacing: Float) {
        this.lineSpacing = newLineSpacing
    }

    fun getLoadingText(): String {
        return loadingText
    }

    /**
     * Same as setLineSpacing: the size is stored without a refresh. updateStyle does both.
     */
    fun setFontSize(sizeSp: Float) {
        textSize = sizeSp
    }

    fun getSelectedPositions(): SparseBooleanArray {
        return selectedPositions
    }

    fun getSelectedCount(): Int {
        return selectedPositions.size()
    }

    fun setVerseSelected(position: Int, setSelectedValue: Boolean) {
        // Out-of-range positions are ignored before any state changes.
        if (position < 0 || position >= (verses?.size ?: 0))
            return
        // Selection changes only when the position already has a cache entry, even an empty one;
        // with no entry, the row is still refreshed but stays unselected.
        if (spanCache[position] != null) {
            val isSelected = selectedPositions.get(position, false)
            val v = verses?.get(position)
            if (v != null) {
                val nowSelected: Boolean
                // Toggles membership: an unselected position is added and a selected one removed,
                // whatever setSelectedValue is.
                if (!isSelected) {
                    nowSelected = true
                    selectedPositions.put(position, true)
                } else {
                    nowSelected = false
                    selectedPositions.delete(position)
                }

                spanCache[position]?.apply {

                    // apply note and highlights before links
                    val isHighlighted = v.highlightColor != 0 || v.highlights.isNotEmpty()
                    val isSelected = nowSelected
                    VerseFormatter.applyNoteAndHighlights(v, isHighlighted, isSelected, position, showNotes, this, flowIndex)
                }
            }
        }
        // setSelectedValue decides only whether the refresh listeners are told; the row is
        // refreshed either way.
        lastSelectionCount = selectedPositions.size()
        notifyItemChanged(position)
        if (setSelectedValue) {
            notifyRefreshListeners()
        }
    }

    fun addRefreshListener(v: () -> Unit) {
        refreshListeners.add(v)
    }

    fun addVerseListener(v: (Verse) -> Unit) {
        verseListeners.add(v)
    }

    /**
     * Repaints every selected cached entry as unselected and refreshes each row, in ascending
     * position order. The selection is cleared at the end, and the refresh listeners are told only
     * when notifyListener is true; an empty selection goes straight to that last step.
     */
    fun clearSelection(notifyListener: Boolean = true) {
        val poss = selectedPositions
        var i = 0
        val n = poss.size()

        val m = n - 1
        if (m < 0) {
            selectedPositions.clear()
            if (notifyListener) notifyRefreshListeners()
            return
        }
        // Same size guard as applyHighlightToSelection: a selection that changes size during the
        // loop ends in ConcurrentModificationException.
        while (n == poss.size()) {
            val verseIndex = poss.keyAt(i)
            val isSelected = poss.valueAt(i)
            if (isSelected) {
                spanCache[verseIndex]?.apply { // remove note and highlights
                    val verse = this@VerseAdapter2.getVerse(verseIndex) ?: return@apply
                    val isHighlighted = verse.highlightColor != 0 || verse.highlights.isNotEmpty()
                    val isSelected = false
                    VerseFormatter.applyNoteAndHighlights(verse, isHighlighted, isSelected, verseIndex, showNotes, this, flowIndex)
                }
            }
            notifyItemChanged(verseIndex)
            if (i == m) {
                selectedPositions.clear()
                if (notifyListener)
                    notifyRefreshListeners()
                return
            }
            i++
        }
        throw ConcurrentModificationException()
    }

    /**
     * Builds share text for the selection and returns "" when nothing is selected. One verse gives
     * a quoted text with a "Book chapter:verse" line. Several verses give a header followed by one
     * verse per line.
     */
    fun getSelectedVersesText(navManager: NavManager, bible: Bible): String {
        val bookName = navManager.getBook(bible)?.displayName
        val chapter = navManager.verseIndex
        val versionName = bible.metadata.shortName
        // Locales flagged by LanguageHelper use the Ethiopic separator in place of ":".
        val separator = if (LanguageHelper.usesEthiopicSeparator(bible.locale)) "\u1365" else ":"
        val versionSuffix = if (LanguageHelper.showVersionName(bible)) {
            " (" + versionName + ")"
        } else {
            ""
        }
        if (selectedPositions.size() == 1) {
            val verse = getVerse(selectedPositions.keyAt(0))
            if (verse != null) {
                // iSyesBible verses carry their own number; for other verses, it is read from the
                // verse text itself.
                val verseNum = if (verse.iSyesBible) {
                    verse.verseNum
                } else {
                    BibleTextUtils.getVerseNumber(verse.verse)
                }
                // replace removes every occurrence of the number string from the cleaned text, not
                // just the leading one.
                val text = JavaUtils.removeSpecialCharacters(verse.verse).replace(verseNum, "", false)
                return "\u201c" + ImageCreaterActivity.trimmer.trim(text) + "\u201d\n  \u2014 " + bookName + " " + chapter + separator + verseNum + versionSuffix
            }
        } else if (selectedPositions.size() > 1) {
            // The header has the book, chapter and optional version, then a line of macron
            // characters.
            var text = bookName + " " + chapter + versionSuffix + "\n\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\n"
            val positions = selectedPositions
            val n = positions.size()
            val m = n - 1
            if (m >= 0) {
                var i = 0
                var previous = -1
                while (true) {
                    if (n != positions.size()) throw ConcurrentModificationException()
                    val key = positions.keyAt(i)
                    // mark gaps between non-adjacent verses
                    if (previous >= 0 && key - previous > 1) {
                        // Example: selected positions 3, 4 and 7 give lines for 3 and 4, an
                        // ellipsis line, then the line for 7.
                        text = text + "\n \u2026  \n"
                    }
                    val verse = getVerse(key)
                    if (verse != null) {
                        val quote = ImageCreaterActivity.trimmer.trim(JavaUtils.removeSpecialCharacters(verse.verse))
                        // The verse number is added only when the cleaned text does not already
                        // start with it.
                        text = text + ColorUtil.trimText((if (quote.startsWith(verse.verseNum)) "" else verse.verseNum + " ") + quote + "\n")
                    }
                    if (i == m) break
                    i++
                    previous = key
                }
            }
            // Cuts the text at its last newline, which drops the newline after the final verse.
            return text.substring(0, text.lastIndexOf("\n"))
        }
        return ""
    }

    /**
     * Rebinding the row lets onBindViewHolder start the flash; scrollTo is not read.
     */
    fun flashVerse(position: Int, scrollTo: Boolean = false) {
        animatedPosition = position
        notifyItemChanged(animatedPosition)
    }

    fun invalidateSpans(clearAll: Boolean, notifyAll: Boolean) {
        invalidateSpans(false, clearAll, notifyAll)
    }

    /**
     * clearAll empties every cache entry. Otherwise, refreshFlow empties only the flow row's
     * entry. notifyAll then decides between a full refresh and refreshing just the flow row.
     */
    fun invalidateSpans(refreshFlow: Boolean, clearAll: Boolean, notifyAll: Boolean) {
        if (clearAll) {
            prepareSpanCache(itemCount)
        } else if (refreshFlow) {
            val flowPosition = this.flowIndex
            if (flowPosition >= 0) {
                spanCache[flowPosition] = SpannableStringBuilder()
                if (!notifyAll) {
                    notifyItemChanged(this.flowIndex)
                }
            }
        }
        if (notifyAll) {
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the first position whose verse number equals txt exactly, or -1.
     */
    fun findVersePosition(txt: String): Int {
        verses?.apply {
            for (i in 0 until this.size) {
                if (this[i].verseNum == txt) {
                    return i
                }
            }
        }
        return -1
    }


    /**
     * A second tap on a shown panel hides it. Otherwise, the footnote and Strongs state are
     * cleared and the panel is shown at once, with loadingText until the data arrives.
     */
    private fun toggleXref(bible: Bible?, xrefari: Int, vpos: Int) {
        if (bible == null) return
        var verse = getVerse(vpos)
        if (verse?.showxref == true) {
            verse.showxref = false//toggle off

            notifyItemChanged(vpos)
            return
        }
        verse = getVerse(vpos)
        if (verse == null) return
        verse.footNoteIndex = -1
        verse.kjvStrongs = ""
        verse.showxref = true
        notifyItemChanged(vpos)
        // load xref if not loaded
        if (verse.xrefdata.isNullOrEmpty()) {
            // Only verses without loaded xrefdata start a background LoadXrefAction through Anko's
            // doAsync.
            doAsync(task = LoadXrefAction(verse, this, vpos))
        }
    }

    /**
     * Finds the verse with indexOf, which uses equals, and empties its cached builder in place, so
     * the next bind formats it again. A verse not in the list is ignored.
     */
    fun refreshVerse(verse: Verse) {
        verses?.apply {
            val pos = indexOf(verse)
            if (pos < 0) return
            spanCache.apply {
                val spanText = this[pos]
                spanText?.clearSpans()
                spanText?.clear()
            }
            notifyItemChanged(pos)
        }
    }


    /**
     * -1f and null mean "leave unchanged". Each real change bumps styleVersion. The adapter always
     * refreshes every row at the end, even when nothing changed.
     */
    fun updateStyle(sizePt: Float = -1f, newType: Typeface? = null, newSpacing: Float = -1f, flushspancache: Boolean = false) {
        if (sizePt != -1f && textSize != sizePt) {
            textSize = sizePt
            // A new text size empties the flow row's cached text, so the chapter row is formatted
            // again.
            getCachedSpan(flowIndex)?.clear()
            styleVersion++
        }
        if (newType != null && newType != typeface) {
            this.typeface = newType
            styleVersion++
        }
        if (newSpacing != -1f && newSpacing != lineSpacing) {
            lineSpacing = newSpacing
            styleVersion++
        }
        // Flushing empties every cache entry, so all verses are formatted again with the new
        // style.
        if (flushspancache) {
            prepareSpanCache()
            styleVersion++
        }
        this.notifyDataSetChanged()
    }

    /**
     * Synchronized on the adapter, so two calls cannot interleave their updates to the list and
     * caches.
     */
    @Synchronized
    fun setVerses(sample: ArrayList<Verse>, showNum: Boolean = false, noSpan: Boolean = false, chapterNo: Int = 0, bib: Bible? = null) {
        // The old count is read before the list is replaced. The cache clear and the removal
        // notice both need the old size.
        val sz = this.itemCount
        chapterIndex = chapterNo
        showVerseNumbers = showNum
        showNotes = noSpan
        // A new timestamp makes every row's text tag stale, so recycled views take their text from
        // the cache again.
        this.lastUpdate = System.currentTimeMillis()
        prepareSpanCache(sz)
        bible = bib
        ColorUtil.clearCache()
        // Reset before the search, so a chapter without a verse "1" keeps the chapter number on
        // position 1.
        flowIndex = 1
        verses = sample
        updateFlowIndex()
        // Selections and expanded notes are keyed by position, so they would point at the wrong
        // verses in the new list.
        selectedPositions.clear()
        expandedNotes.clear()
        // An empty old list gets a full refresh. Otherwise the old range is removed and the new one
        // inserted.
        if (sz == 0) notifyDataSetChanged()
        else {
            notifyItemRangeRemoved(0, sz)
            notifyItemRangeInserted(0, itemCount)
        }
    }

    /**
     * Puts a new empty builder at each position from 0 to size - 1 while holding the cache's lock.
     * bind treats these as misses. Entries at or beyond size are left as they are.
     */
    fun prepareSpanCache(size: Int = itemCount) {
        synchronized(spanCache) {
            for (i in 0 until size) {
                try {
                    spanCache[i] = SpannableStringBuilder()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Formats one verse through VerseFormatter, reading the selection state of vposition.
     */
    fun formatVerse(vers: Verse, verseTxt: TextView, vposition: Int, showVNo: Boolean, flowtxt: TextView, linkListener: SpanClickListener, flowindex: Int, noSpan: Boolean, bc: Int, strongsPanel: Boolean = false): SpannableStringBuilder? {
        // The main text gets the position's cached builder; the Strongs panel passes null.
        val selected = selectedPositions.get(vposition, false)
        // With strongsPanel set (the Strongs panel), highlight and selection are off and numbers
        // are shown. The cache is also bypassed.
        return VerseFormatter.formatVerseText(
            verseTxt, vers,
            !strongsPanel && vers.isHighLighted(),
            !strongsPanel && selected,
            vposition,
            strongsPanel || showVNo && highlightState > -1,
            flowtxt,
            linkListener,
            flowindex, !strongsPanel && vers.iSyesBible,
            bc,
            if (strongsPanel) null else getCachedSpan(vposition),
            true)
    }


}
