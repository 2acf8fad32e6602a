/*
 * Looks up Strong's dictionary entries by a G or H number and shows the description with a list of
 * occurrences. Lookups come from the intent extra or the listeners set up in onCreate, and go
 * through search, which sets isHebrew, queries the dictionary on the calling thread and then
 * starts StrongsLoadAction asynchronously. history is a stack of earlier references that back pops
 * through, and occurrences and currentReference are shared with the action classes. The static
 * helpers turn raw entry text into HTML and clickable spans.
 */
package com.raltetra.bible

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.raltetra.bible.expand.VerseInfoLoader
import com.king.james.bible.kjv.offline.R
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.clipboardManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.share

class StrongsActivity : BaseActivity() {

    internal lateinit var hexColor: String
    var titleView: TextView? = null
        private set
    var descriptionView: VerseTextView? = null
        private set
    internal var spanClickListener: NoteClickSpan.SpanClickListener? = null
        private set
    internal var searchField: EditText? = null
        private set
    internal var isHebrew: Boolean = false
        private set
    internal lateinit var adapter: VerseInfoLoader
        private set
    /**
     * Earlier references, most recent last; searchFrom pushes onto it and onBackPressed pops from
     * the end.
     */
    val history = ArrayList<String>()
    internal val repository: ChapterNavigator = ChapterNavigator.copyOf(App.instance.navigator)
    /**
     * Insertion-ordered, so readers see entries in the order they were added; an empty map makes
     * loadOccurrences clear the list instead of loading.
     */
    internal val occurrences = LinkedHashMap<Int, ArrayList<Int>>()
    /**
     * While empty, searchFrom pushes nothing onto history; it also heads the shared and copied
     * text.
     */
    internal var currentReference = ""

    /**
     * Back first closes an open occurrence panel, then steps to the previous reference, and only
     * leaves the activity once history is empty.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.occ_panel).visibility == View.VISIBLE) {
            findViewById<View>(R.id.occ_panel).visibility = View.GONE
        } else if (history.size > 0) {
            // Calls search rather than searchFrom, so the reference being left is not pushed again
            // and repeated presses drain history.
            search(history.removeAt(history.size - 1))
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strongs)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        history.clear()

        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(CloseClickListener(this))

        spanClickListener = StrongsHistoryListener(this)

        searchField = findViewById(R.id.strongs_num_et)
        searchField?.setOnEditorActionListener(StrongsSearchEditorListener(this))
        val searchButton = findViewById<View>(R.id.searchBtn)
        searchField?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchButton.setOnClickListener(StrongsSearchClickListener(this))

        descriptionView = findViewById<View>(R.id.maindescription) as VerseTextView
        titleView = findViewById<View>(R.id.main_title) as TextView

        descriptionView?.movementMethod = LinkMovementMethod.getInstance()
        titleView?.text = ""
        descriptionView?.text = BibleTextUtils.fromHtmlText("How to search Strong's Dictionary<br>- for Greek use <b>Gxxxx</b><br>- for Hebrew <b>Hxxxx</b><br>where <b><i>xxxx</b></i> indicate numeric digits")

        val recyclerView = findViewById<RecyclerView>(R.id.strongs_occurance_rv)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        adapter = VerseInfoLoader(null)
        val book_and_chapter = findViewById<TextView>(R.id.book_and_chapter)
        val occ_verse = findViewById<TextView>(R.id.occ_verse)
        val occ_panel = findViewById<CardView>(R.id.occ_panel)
        findViewById<Button>(R.id.close_btn).setOnClickListener(HidePanelClickListener(occ_panel))


        adapter.setOnVerseClickListener(VerseInfoCallback(this, book_and_chapter, occ_verse, occ_panel))

        val params = recyclerView.layoutParams
        if (params != null) {
            // Sizes the occurrence list to the full screen height minus the toolbar height as read
            // at this point.
            params.height = resources.displayMetrics.heightPixels - toolbar.height
            recyclerView.layoutParams = params
        }

        recyclerView.adapter = adapter


        val bTextView = findViewById<AppCompatTextView>(R.id.changeBible)
        val currentBible = App.instance.navigator.bible
        bTextView.text = currentBible?.metadata?.shortName
        bTextView.setOnClickListener(StrongsBibleClickListener(this, bTextView))


        // Runs last because search calls adapter.setItems, and adapter is lateinit and only
        // assigned above.
        handleIntent(intent)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.strongs_ctivity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        if (descriptionView != null) {
            descriptionView!!.release()
        }
        descriptionView = null
        titleView = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item != null && item.itemId == R.id.action_share) {
            // The shared text puts a newline after the reference; the copied text below does not.
            share(currentReference + '\n' + titleView?.text + " \n ----------\n " + descriptionView?.text)
            return true
        } else if (item != null && item.itemId == R.id.action_copy) {


            clipboardManager.text = currentReference + titleView?.text + " \n ----------\n " + descriptionView?.text
            val toast = Toast.makeText(this, "Copied...", Toast.LENGTH_SHORT)
            toast.show()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val number = intent.getStringExtra(EXTRA_NUMBER)
        // A missing or empty extra leaves the help text in place; search is called directly, so a
        // new intent does not push the current reference onto history.
        if (TextUtils.isEmpty(number)) {
            return
        }
        number?.let {
            search(it)
        }
    }

    /**
     * 0 for a Hebrew lookup and 1 for a Greek one, following isHebrew from the last search.
     */
    internal val greekFlag: Int
        get() = if (isHebrew) 0 else 1

    internal fun loadOccurrences() {
        if (occurrences.isEmpty()) {
            adapter.setItems(null)
            return
        }

        findViewById<View>(R.id.concordance_progress).visibility = View.VISIBLE
        doAsync(task = LoadConcordanceAction(this))
    }

    /**
     * Looks up a number typed in the search field, keeping the entry shown so far in the history
     * that back steps through.
     */
    internal fun searchFrom(query: String) {
        if (currentReference.isNotEmpty()) {
            // Removing before adding keeps each reference once and moves it to the end: with
            // history [G25, H430] and current G25, history becomes [H430, G25].
            history.remove(currentReference)
            history.add(currentReference)
        }
        search(query)
    }

    @SuppressLint("SetTextI18n")
    internal fun search(strongsNumber: String) {
        // Empties the occurrence list at once so rows from the previous lookup are not shown while
        // the new one loads.
        adapter.setItems(null)

        val numericFlag = Ref.BooleanRef()
        numericFlag.element = false


        // Any H, in either case and anywhere in the input, makes the lookup Hebrew; everything
        // else is treated as Greek.
        isHebrew = strongsNumber.indexOf('H', 0, true) >= 0


        // Takes only the first run of digits and keeps leading zeros: h0430 gives strongsNum 0430
        // and num H0430, while G25 gives G25.
        val result = Regex("(\\d+)").find(strongsNumber, 0)
        val strongsNum = result?.groupValues?.get(1)

        val prefix = if (isHebrew) "H" else "G"
        val num = prefix + strongsNum

        Log.d("STrongs Activity", "Updating Strongs concordance for : $strongsNumber")

        // The dictionary query runs on the calling thread before the asynchronous load below
        // starts.
        strongsDB().use(StrongsQueryAction(this, strongsNumber, numericFlag, strongsNum, num))

        findViewById<View>(R.id.concordance_progress).visibility = View.VISIBLE
        doAsync(task = StrongsLoadAction(this, num))
    }

    companion object {
        /**
         * Key for the lookup, String value eg H225, G298, G405 etc
         */
        val EXTRA_NUMBER = "strongs.number.extra"


        /**
         * Returns null for null or blank input. Otherwise it prefixes a coloured Description
         * label, turns KJV Usage:: into a coloured label on a new line, replaces each -- with a
         * Translation label and puts a break before each +, so a--b+c becomes a, a Translation
         * label, b, a break and +c.
         */
        fun formatDescription(str: String?, hexColor: String): String? {
            if (str.isNullOrBlank()) return null
            return ("<font color='" + hexColor + "' ><b> Description: </b></font>"
                    + str!!.replace("KJV Usage::", "<font color='" + hexColor + "' ><b><br>KJV usage: </b></font> ")).replace("--", "<br/><b>Translation: </b>").replace("+", "<br>+")
        }

        /**
         * Builds the same HTML as formatDescription, renders it with fromHtmlText and makes every
         * occurrence of each tagged number in the rendered text clickable, reporting taps to
         * callback; returns null for null or blank input.
         */
        fun highlightStrongs(str: String?, hexColor: String, callback: NoteClickSpan.SpanClickListener?): SpannableString? {
            if (str.isNullOrBlank()) return null

            // Matches one character followed by digits inside strong tags, such as H7225, and
            // searches the raw text before it is rendered.
            val match = Regex("<strong>(.\\d*)</strong>").findAll(str!!)

            val branding = SpannableString((("<font color=\'" + hexColor + "' ><b> Description: </b></font>"
                    + str.replace("KJV Usage::", "<font color=\'" + hexColor + "' ><b><br>KJV usage: </b></font> ")).replace("--", "<br/><b>Translation: </b>").replace("+", "<br>+")).fromHtmlText())
            for (strongs in match) {
                // Restarts at the beginning of the text for every match, so a number tagged twice
                // gets spans set over the same ranges again.
                var start = 0
                // groupValues holds the whole match with its tags first, then the captured number;
                // a value not found in the rendered text adds no span.
                strongs.groupValues.forEach {
                    while (true) {
                        val index = branding.indexOf(it, start)
                        // indexOf returns -1 once nothing remains at or after start, which ends
                        // the loop.
                        if (index < start) {
                            break
                        }
                        // Moves the search start past the current hit, so the next search finds the
                        // next occurrence.
                        start = it.length + index
                        branding.setSpan(NoteClickSpan(it, App.skin.accentColor, callback, -1, NoteClickSpan.SpanType.TYPE_NOTE_STRONG, -1, -1), index, it.length + index,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

            }
            return branding
        }
    }

}
