/*
 * Screen that shows the verses of one saved title. The title comes either from App's title list,
 * chosen by an index extra, or from a JSON file given as the intent's data URI. The title's verses
 * feed a non-editable VerseAdapter, and the adapter's selection decides which floating buttons are
 * shown; each button's listener acts back on this activity. Deletions, accepted results from other
 * screens, and the save menu item all write the title back through App.saveTitle, while the delete
 * menu item removes the title and closes the screen.
 */
package com.raltetra.bible

import org.jetbrains.anko.alert
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.google.gson.GsonBuilder
import com.king.james.bible.kjv.offline.R
import java.io.File
import java.util.ConcurrentModificationException

class TitleViewer : BaseActivity() {

    private var toolbar: Toolbar? = null
    private var notesRecycler: RecyclerView? = null
    var adapter: VerseAdapter? = null
    private var fab: FloatingActionButton? = null
    private var fabSelectAll: FloatingActionButton? = null
    private var openFab: FloatingActionButton? = null
    private var noteFab: FloatingActionButton? = null
    /**
     * The title on screen, set by loadTitle; it stays null until an index or file resolves.
     */
    internal var title: Title? = null

    /**
     * Picks at most 300 highlights whose note is non-blank, newest id first.
     */
    private var highlightQuery = "SELECT * FROM highlights WHERE trim(note) IS NOT '' AND note IS NOT NULL ORDER BY id DESC LIMIT 300;"
    private var defaultTitle = "Notes"
    /**
     * Only activity results carrying this code cause a refresh and a save.
     */
    val requestCode = 837

    /**
     * An OK result for this activity's own request code redraws the list and saves the title; any
     * other result only reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
            adapter?.notifyDataSetChanged()

            title?.let {
                App.getInstance().saveTitle(it, null, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views take the night style.
        if (App.skin.name == "Night") {
            setTheme(R.style.Fyn_AppThemeDark)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_viewe)

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The adapter does not exist yet, so this first load can only set the title and the
        // toolbar text.
        loadTitle(intent)

        notesRecycler = findViewById<View>(R.id.notesRecycler) as RecyclerView
        notesRecycler?.layoutManager = LinearLayoutManager(this@TitleViewer, LinearLayoutManager.VERTICAL, false)
        adapter = VerseAdapter(this, null)
        adapter?.isEditable = false
        notesRecycler?.adapter = adapter
        noteFab = this.findViewById<View>(R.id.noteFab) as FloatingActionButton
        noteFab?.setOnClickListener(NoteFabClickListener(this))

        fab = this.findViewById<View>(R.id.fab) as FloatingActionButton
        fab?.setOnClickListener(AddNoteClickListener(this))

        fabSelectAll = this.findViewById<View>(R.id.fabSelectAll) as FloatingActionButton
        fabSelectAll?.setOnClickListener(SelectAllClickListener(this))

        openFab = this.findViewById<View>(R.id.open) as FloatingActionButton
        openFab?.setOnClickListener(OpenVerseClickListener(this))

        // Loading again now that the adapter exists is what puts the title's verses into the list.
        loadTitle(this.intent)
        adapter?.addUpdateListener(RefreshAction(this))
        // Matches button visibility to the adapter's selection count at startup.
        updateFabs()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.title_viewer_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * A new intent sent to the running activity replaces the shown title with the one it names.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadTitle(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.save_changes -> {
                title?.let {
                    App.getInstance().saveTitle(it, null, true)
                }
                return true
            }

            R.id.rename_title -> {
                showRenameDialog()
                return true
            }

            R.id.delete_title -> {

                // The title is removed through App before the screen closes, so nothing here
                // touches it afterwards.
                App.getInstance().deleteTitle(title)
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Every row is redrawn each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Calls App.initialize(true) when App is not initialized or its navigator has no bible;
     * otherwise it does nothing.
     */
    fun ensureReady() {

        if (!App.getInstance().isInitialized || App.getInstance().navigator.bible == null) {
            App.getInstance().initialize(true)
        }
    }

    /**
     * Removes each selected verse from the title, clears the selection, redraws and saves. Keys
     * are handled in keyAt order, ascending as with Android sparse arrays, so every earlier
     * removal moves later verses down one slot. For example, with keys 2 and 5 selected, index 2
     * is removed first, then 5 - 1 = 4, which is the verse that started at 5.
     */
    fun deleteSelected() {

        adapter?.let {
            it.selectedPositions?.let { selected ->
                val size = selected.size()
                var removed = 0

                for (index in 0 until size) {
                    // Throws if the selection array changes size while the loop is running.
                    if (size != selected.size()) {
                        throw ConcurrentModificationException()
                    }

                    val key = selected.keyAt(index)

                    // Keys stored with a false value count as unselected and are skipped.
                    if (selected.valueAt(index)) {
                        // keys are shifted by the verses already removed
                        val position = key - removed

                        // Out-of-range positions are skipped and do not add to the shift.
                        if (position >= 0 && title?.verses?.size!! > position) {
                            title?.verses?.removeAt(position)
                            removed++
                        }
                    }
                }
            }
        }

        adapter?.selectedPositions?.clear()
        adapter?.notifyDataSetChanged()

        title?.let {
            App.getInstance().saveTitle(it, null, true)
        }
    }

    /**
     * An index extra that falls inside App's title list is used first; the default of -1 marks a
     * missing extra. Otherwise the data URI's path is read as a file and parsed as a Title. An
     * unreadable or empty file leaves the current title unchanged, and an intent with neither
     * shows a toast.
     */
    private fun loadTitle(intent: Intent?) {
        intent?.let {
            val index = it.getIntExtra(titleKey, -1)

            if (index > -1 && App.getInstance().titles!!.size > index) {
                title = App.getInstance().titles?.get(index)

                title?.let {
                    adapter?.setVerses(it.verses!!)
                    supportActionBar?.title = it.title
                }

                return
            }

            val uri = it.data

            if (uri != null) {
                val filePath = uri.path

                val text = BibleFileParser.readFileText(File(filePath))

                if (text == null || text.isEmpty()) {
                    return
                }

                val gson = GsonBuilder()
                // Gson reads only the fields marked with @Expose, so other Title fields keep their
                // defaults.
                gson.excludeFieldsWithoutExposeAnnotation()
                title = gson.create().fromJson<Title>(text, Title::class.java)

                title?.let {
                    adapter?.setVerses(it.verses!!)
                    supportActionBar?.title = it.title
                }
            } else {
                Toast.makeText(this@TitleViewer, "no data found", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Any selection shows the fab and select-all buttons, while open and note show only for
     * exactly one selected verse. With 3 selected, fab and select-all are visible and open and
     * note are hidden; with none selected, all four hide. Nothing changes while adapter is null.
     */
    fun updateFabs() {

        adapter?.let {
            if (it.selectedCount > 0) {
                fab?.show()

                if (it.selectedCount == 1) {
                    openFab?.show()
                    noteFab?.show()
                } else {
                    openFab?.hide()
                    noteFab?.hide()
                }
                fabSelectAll?.show()
            } else {
                fab?.hide()
                openFab?.hide()
                noteFab?.hide()
                fabSelectAll?.hide()
            }
        }
    }

    /**
     * The alert built by TitleDialogLambda is opened only when a title is loaded.
     */
    private fun showRenameDialog() {

        if (title != null) {
            alert(TitleDialogLambda(this)).show()
        }
    }

    companion object {

        private val PATH_KEY = "title.viewer.path"
        /**
         * titleKey names the intent extra holding the index into App's titles; titleKey2 exposes
         * it read-only to other classes.
         */
        private var titleKey = "title.viewer.title"

        val titleKey2: String
            get() = titleKey
    }
}
