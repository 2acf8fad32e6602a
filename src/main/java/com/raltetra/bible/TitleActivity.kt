/*
 * Shows the saved titles in a list and lets the user add new ones; when opened with
 * ACTION_CHOOSE_TITLE it runs in selecting mode and says so in a toast. onCreate reads the intent
 * first and then hands the activity and progress view to TitleLayoutBlock on a background thread.
 * The adapter starts null and is only set through setAdapter. onResume reloads App.instance.titles
 * into it and addTitle notifies it, and both skip it while it is null.
 */
package com.raltetra.bible

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.king.james.bible.kjv.offline.R
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync

class TitleActivity : BaseActivity() {

    private var adapter: TitleAdapter? = null
    private var recycler: RecyclerView? = null
    private var toolbar: Toolbar? = null

    var isSelecting: Boolean = false
        private set

    private var selectedTitles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView for the inflated views to
        // use it.
        if (App.skin.name == "Night") {
            setTheme(R.style.Fyn_AppThemeDark)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title)
        // Reset first because handleIntent leaves the flag unchanged for a null intent.
        isSelecting = false
        handleIntent(intent)

        toolbar = findViewById(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }

        recycler = findViewById(R.id.titleRecycler)
        val progress = findViewById<View>(R.id.load_progress)

        // The progress view is shown only while titles are not yet loaded.
        if (!App.instance.isTitlesLoaded) {
            progress.visibility = View.VISIBLE
        }

        doAsync(task = TitleLayoutBlock(this, progress))

    }

    fun getAdapter() = adapter

    fun setAdapter(f: TitleAdapter?) {
        adapter = f
    }

    fun getRecycler() = recycler

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.titles_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
            resetState()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item != null && item.itemId == R.id.add_new_title) {
            addNewTitle()
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()
        adapter?.setTitles(App.instance.titles)
    }

    private fun addNewTitle() {
        alert(NewCategoryDialogAction(this)).show()
    }

    private fun resetState() {
    }

    internal fun addTitle(editable: Editable?) {

        // Null or empty input adds nothing; a new title goes to index 0 so it is listed first, and
        // it is saved after the list is refreshed.
        if (editable != null && editable.length != 0) {
            val title = Title()
            title.title = editable.toString()

            App.instance.titles.add(0, title)
            adapter?.notifyDataSetChanged()
            App.instance.saveTitle(title, null, true)
        }
    }

    private fun handleIntent(intent: Intent?) {

        if (intent != null) {
            // Any other action, including none, turns selecting mode off.
            isSelecting = intent.action == ACTION_CHOOSE_TITLE
            if (isSelecting) {
                Toast.makeText(this, "select TITLE", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {

        val ACTION_CHOOSE_TITLE = "com.raltetra.bible.action_choose_title"

        val RESULT_KEY = "title.selection.result"

    }
}
