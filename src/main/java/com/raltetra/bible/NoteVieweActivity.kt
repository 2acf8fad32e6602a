package com.raltetra.bible

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.king.james.bible.kjv.offline.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync

/**
 * The list of verses with a highlight or a note: select rows to delete them, open one in the
 * reader or edit its note.
 */
class NoteVieweActivity : BaseActivity() {

    private var adapter: VerseAdapter? = null
    private var deleteFab: FloatingActionButton? = null
    private var fabSelectAll: FloatingActionButton? = null
    private var openFab: FloatingActionButton? = null
    private var noteFab: FloatingActionButton? = null
    /**
     * Only results for this code with RESULT_OK reload the list in onActivityResult.
     */
    val requestCode = 733

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_viewe)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.notes_title)

        val recycler = findViewById<RecyclerView>(R.id.notesRecycler)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = VerseAdapter(this, null)
        recycler.adapter = adapter

        adapter?.addUpdateListener(RefreshNotesAction(this)::refreshNotes)
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only full-change notifications update the buttons; item-range notifications leave
            // them as they were.
            override fun onChanged() = updateFabs()
        })
        deleteFab = findViewById(R.id.fab)
        deleteFab?.setOnClickListener { doAsync(task = ClearHighlightsAction(this)) }
        fabSelectAll = findViewById(R.id.fabSelectAll)
        // The block runs on the main thread, so it can touch views directly.
        fabSelectAll?.setOnClickListener { v -> launch { SelectAllNotesCoroutine(this@NoteVieweActivity)(this, v) } }
        openFab = findViewById(R.id.open)
        openFab?.setOnClickListener(OpenVerseClickListener2(this))
        noteFab = findViewById(R.id.noteFab)
        // notifyDataSetChanged runs after create returns, and through the observer it also updates
        // the buttons.
        noteFab?.setOnClickListener { v -> launch { NoteViewerCreateCoroutine(this@NoteVieweActivity).create(this, v); adapter?.notifyDataSetChanged() } }
        refreshView()
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        // The job runs on the main thread and is not tied to this activity's lifetime.
        GlobalScope.launch(Dispatchers.Main, block = block)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) refreshView()
    }

    fun getAdapter() = adapter

    fun adapter() = adapter

    /** Every row with a highlight (whole or part of the verse) or a note, newest first. */
    fun buildQuery() = "SELECT * FROM highlights WHERE highlight != 0 OR trim(ifnull(note, '')) != '' OR ifnull(col3, '') != '' ORDER BY id DESC"

    /** Reads the rows of buildQuery; runs off the UI thread. */
    fun getVerses(): ArrayList<Verse> {
        val list = ArrayList<Verse>()
        database().use(NoteLoadingFunction(this, list))
        return list
    }

    /** Shows the buttons that fit the selection: open and note need one verse, delete any. */
    fun updateFabs() {
        // With no adapter the count is 0, so every button hides.
        val count = adapter?.selectedCount ?: 0
        for (button in arrayOf(deleteFab, fabSelectAll)) if (count > 0) button?.show() else button?.hide()
        for (button in arrayOf(openFab, noteFab)) if (count == 1) button?.show() else button?.hide()
    }

    /** Reads the list again from the database; safe to call from any thread. */
    fun refreshView() {
        // The rows are read off the UI thread by NoteListBuilder.
        doAsync(task = NoteListBuilder(this))
    }
}
