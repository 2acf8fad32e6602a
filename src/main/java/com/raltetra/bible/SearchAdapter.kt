/*
 * A RecyclerView adapter that lists search results. Callers feed it verses through addVerse, which
 * appends, or insertVerse, which fills a front block in arrival order. Each call also stores the
 * scope and, when the query text changes, rebuilds the normal and smart query tokens. Binding
 * reads this shared state to choose how matches are highlighted. A click either hands the verse to
 * the registered listeners or, for a Strong's result, opens StrongsActivity. clear empties the
 * list and resets the front block, but it keeps the query and tokens.
 */
package com.raltetra.bible

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltetra.bible.util.DataModel
import com.raltetra.bible.util.SearchEngine
import com.raltetra.bible.util.Tokenizer
import com.king.james.bible.kjv.offline.R
import ui.view.properties.TextViewProperties

class SearchAdapter(con: Context, private var verses: ArrayList<Verse>?) : RecyclerView.Adapter<SearchAdapter.VerseViewHolder>() {
    private var fontName: String? = null
    /**
     * The query behind the current tokens. addVerse and insertVerse rebuild the tokens only when a
     * new text differs from it. Because it starts empty, an empty first query leaves both engines
     * null.
     */
    internal var queryText = ""

    private var searchEngine: SearchEngine.QueryToken? = null
    /**
     * Built from Tokenizer.toSmartQuery applied to the normal token's query. It is used only for
     * rows flagged smartSearchResult.
     */
    private var smartSearchEngine: SearchEngine.QueryToken? = null

    /**
     * The index where insertVerse places the next verse. Inserting A then B, then adding C, gives
     * [A, B, C].
     */
    private var insertPosition = 0
    val context = con

    private val selectedItems = SparseBooleanArray()
    private val listeners = arrayListOf<(Verse) -> Unit>()
    private val highlightColor = App.skin.searchHighlightColor

    var searchScope: DataModel? = null

    override fun getItemCount(): Int = verses?.size ?: 0


    /**
     * Returns null for a null list or any index outside the list, including -1.
     */
    private fun getVerseAt(i: Int): Verse? {
        return this.verses?.takeIf{i >= 0 && i < this.verses!!.size}
                ?.let{this.verses!!.get(i)}
    }

    /**
     * Each listener gets the verse at that position. None of them is called when the position is
     * invalid.
     */
    private fun notifyListeners(position: Int) {

        listeners.forEach { listener ->
            getVerseAt(position)?.let{listener(it)}
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerseViewHolder {
        return VerseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_verse_layout, parent, false))
    }

    override fun onBindViewHolder(holder: VerseViewHolder, position: Int) {
        holder.bind(verses?.get(position))
    }

    override fun onViewRecycled(holder: VerseViewHolder) {
        super.onViewRecycled(holder)
    }

    internal fun addListener(v: (Verse) -> Unit) {
        listeners.add(v)
    }



    fun setFontName(font: String?) {
        fontName = font
        this.notifyDataSetChanged()
    }

    fun addVerse(verse: Verse, txt : String, searchScope: DataModel) {
        if (verses == null)
            verses = ArrayList()
        // The scope is compared by identity. The latest scope passed in always wins.
        if (this@SearchAdapter.searchScope !== searchScope) {
            this@SearchAdapter.searchScope = searchScope
        }
        if (queryText != txt) {
            queryText = txt
            // The EXACT scope wraps the lowercased text in double quotes before tokenizing, so
            // "Living Water" becomes "\"living water\"". Other scopes only lowercase the text.
            val query =  if (this@SearchAdapter.searchScope !== DataModel.EXACT)
                txt.toLowerCase()
            else
                "\"${txt.toLowerCase()}\""
            searchEngine =
                    SearchEngine.QueryToken(
                            Tokenizer.tokenize(query))
            smartSearchEngine = SearchEngine.QueryToken(Tokenizer.toSmartQuery(searchEngine?.query))

        }

        verses!!.add(verse)
        this.notifyItemInserted(verses!!.size - 1)
    }

    fun insertVerse(verse: Verse, txt : String, searchScope: DataModel) {
        if (verses == null)
            verses = ArrayList()
        if (this@SearchAdapter.searchScope !== searchScope) {
            this@SearchAdapter.searchScope = searchScope
        }
        if (queryText != txt) {
            queryText = txt
            val query =  if (this@SearchAdapter.searchScope !== DataModel.EXACT)
                txt.toLowerCase()
            else
                "\"${txt.toLowerCase()}\""
            searchEngine =
                    SearchEngine.QueryToken(
                            Tokenizer.tokenize(query))
            smartSearchEngine = SearchEngine.QueryToken(Tokenizer.toSmartQuery(searchEngine?.query))
        }

        // The verse goes at insertPosition, and only then does the counter advance. The notified
        // index is therefore the slot just filled.
        verses!!.add(insertPosition, verse)
        insertPosition++
        this.notifyItemInserted(insertPosition - 1)
    }

    /**
     * The query text and tokens survive, so a following add with the same text reuses them.
     */
    fun clear() {
        verses?.clear()
        insertPosition = 0
        this.notifyDataSetChanged()
    }

    inner class VerseViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView: View = itemView.apply { this.setOnClickListener { openVerse() } }
        private val verseText: TextView
        private val chapterText: TextView
        private val smartNotification: TextView
        private var highlightBuilder: SpannableStringBuilder? = null
        init {
            verseText = itemView.findViewById(R.id.verseText)
            // Typeface is applied here and again on each bind, so rows that already exist change
            // font when setFontName calls notifyDataSetChanged and they rebind.
            verseText.apply { this.typeface = App.getInstance().getTypeface(this@SearchAdapter.fontName)
                this.paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            }
            smartNotification = itemView.findViewById(R.id.smart_notification)
            smartNotification.setTextColor(App.skin.textColor)
            chapterText = itemView.findViewById(R.id.chapter_text)
            chapterText.typeface = App.getInstance().getTypeface(fontName)
        }


        private fun openVerse() {
            // adapterPosition can be -1 while the layout is changing. getVerseAt then yields null,
            // and the click does nothing.
            val verse = this@SearchAdapter.getVerseAt(this@VerseViewHolder.adapterPosition)
            // result type 2 is a Strong's dictionary entry, opened in its own screen
            if (verse != null && verse.searchResultType != 2) {
                notifyListeners(adapterPosition)
            }else if(verse != null && verse.searchResultType == 2) {
                val intent = Intent(this@SearchAdapter.context, StrongsActivity::class.java).apply {
                    putExtra(StrongsActivity.EXTRA_NUMBER, verse.strongsNumber)
                    // NEW_TASK lets startActivity work when the stored context is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                }
                this@SearchAdapter.context.startActivity(intent)
            }
        }

        /**
         * Reuses one builder per holder. The WHOLE scope matches the query anywhere, ignoring
         * case; other scopes require word boundaries. Only the first regex match is taken. Each
         * non-empty group value is then found by a case-sensitive indexOf, starting just before
         * the previous hit's end, and is given a background span.
         */
        private fun highlightMatches(verse: Verse?): SpannableStringBuilder? {

            if (highlightBuilder == null)
                highlightBuilder = SpannableStringBuilder()
            val w = highlightBuilder

            w!!.apply {
                clear()
                append(verse?.verse)
            }
             val matches = if(this@SearchAdapter.searchScope === DataModel.WHOLE)
                "((?i)$queryText)".toRegex().find(w, 0)
            else
                "(${String.format("(?i)\\b%s\\b", queryText )})".toRegex().find(w, 0)

            val groups = matches?.groupValues
            var lastIndex = 0
            groups?.forEach {
                Log.e("VA", "match: $it")
                if (!it.isEmpty()) {
                    val index = w.indexOf(it, lastIndex)
                    if (index >= 0) {
                        lastIndex = index + it.length - 1
                        w.setSpan(BackgroundColorSpan(App.skin.searchHighlightColor), index, index + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    }
                }

            }
            return highlightBuilder
        }

        /**
         * Precedence: smart rows with smart tokens use those tokens; otherwise any normal tokens
         * are used; otherwise a non-empty queryText uses the regex highlighting; otherwise the
         * text is shown plain.
         */
        private fun setVerseText(verse: Verse) {
            val vt = this.verseText
            val smart =this@SearchAdapter.smartSearchEngine
            val search = this@SearchAdapter.searchEngine
            if(verse.smartSearchResult && smart != null)
                vt!!.setText(SearchEngine.highlight(verse.verse,  smart , App.skin.searchHighlightColor))
            else if(search != null) {
                vt!!.setText(SearchEngine.highlight(verse.verse,  search, App.skin.searchHighlightColor))
            }else if(this@SearchAdapter.queryText.isNotEmpty()) {
               vt!!.text = highlightMatches(verse)
            }else
                vt!!.setText(verse.verse)
        }

        @SuppressLint("SetTextI18n")
        fun bind(verse: Verse?) {
            // A null verse leaves the recycled row showing its previous contents.
            if (verse == null)
                return
            val typeface = App.getInstance().getTypeface(fontName)
            verseText.typeface = typeface
            chapterText.typeface = typeface

            // Holders are reused, so the notification visibility and the verse background must be
            // reset for non-smart rows. Otherwise the state from an earlier row would remain.
            if(verse.smartSearchResult) {
                smartNotification!!.visibility = View.VISIBLE
                smartNotification.setTextColor(App.skin.textColorShade)
            } else
                smartNotification!!.visibility = View.GONE

            if (App.skin.lightTheme) {
                with(chapterText!!) { TextViewProperties.setFontColor(this, App.skin.accentColor) }
                with(verseText!!) { TextViewProperties.setFontColor(this@with, App.skin.textColor) }
            } else {
                with(chapterText!!) { TextViewProperties.setFontColor(this,ContextCompat.getColor(context, R.color.md_yellow_700)) }
                with(verseText!!) { TextViewProperties.setFontColor(this, -1) }
            }
            if(verse.smartSearchResult)
                verseText!!.setBackgroundResource(R.drawable.widgetbg)
            else
                verseText!!.setBackgroundResource(0)

            // Type 2 shows the Strong's text under a fixed label. Type 1 shows the verse with its
            // number in brackets. Every other row shows the book's display name with
            // chapter:verse, as in "Genesis  1:3".
            if (verse.searchResultType == 2) {
                chapterText!!.setText("Strong's Dictionary")
                verseText!!.setText(verse.searchResultText)
            } else if(verse.searchResultType == 1) {
                chapterText!!.setText("Open chapter")
                verseText!!.setText(verse.verse + " : [" + verse.verseNum + "]")
            }else{
                chapterText!!.text = "${App.getInstance().defaultPosition.getBookAt(verse.bookIndex, verse.partIndex)?.displayName}  ${verse.chapter}:${verse.verseNum}"

                setVerseText(verse)
            }
        }
    }


}
