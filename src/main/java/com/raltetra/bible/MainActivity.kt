package com.raltetra.bible

import android.content.SharedPreferences
import android.media.session.PlaybackState
import android.content.ClipData
import android.content.ClipboardManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.util.ColorUtil
import com.raltetra.bible.util.FontStylePanel
import com.raltetra.bible.widgets.MultiHighlightTextView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import android.os.Handler
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.NavigationView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.support.design.widget.CoordinatorLayout
import android.view.Gravity
import android.widget.CompoundButton
import com.raltetra.bible.util.GeezKeyboard
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.audiostream.widgets.PlayPauseView
import com.raltetra.bible.filechooser.FileChooserActivity
import com.raltetra.bible.model.BackgroundRunner
import com.raltetra.bible.model.BibleFolders
import com.raltetra.bible.model.BibleSelector
import com.raltetra.bible.util.DataModel
import com.raltetra.bible.util.FilterType
import com.raltetra.bible.model.VersionsActivity
import com.raltetra.bible.util.JavaUtils
import com.raltetra.bible.util.LabeledSplitHandleButton
import com.raltetra.bible.util.SplitHandleButton
import com.raltetra.bible.util.SplitLayout
import com.raltetra.bible.widgets.ActionDialog
import yuku.alkitab.util.Ari
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The reader: the chapter at the app's reading position, one verse a row.
 */
class MainActivity : AppCompatActivity() {

    lateinit var recycler: RecyclerView
    var primaryFormatter: VerseAdapter2? = null
    var titleView: TextView? = null
    var bottomTitle: TextView? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    var bottomNavigation: BottomNavigationView? = null
    private var slidingMenu: SlidingMenu? = null

    /** updateWhat: show the chapter again (after the audio of the chapter left was paused). */
    val uiHandler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == updateWhat) refreshPassage()
        // Every message counts as handled, whatever its what.
        true
    }
    /**
     * Kept apart from sourceCheckWhat (2); each handler acts only on its own value.
     */
    val updateWhat = 1

    var isAudioActive = false
    var audioStreamer: dm.audiostreamer.StreamingManager? = null

    /** 300 ms after a track starts: whether it plays from a download ("offline") or streams. */
    val sourceCheckWhat = 2
    val sourceCheckHandler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == sourceCheckWhat) BackgroundRunner.execute(PlaybackStarter(this))
        true
    }

    /** Length of the loaded track in ms; the seek bar's percent is taken of it. */
    val maxProgress: Int
        get() = audioStreamer?.duration ?: 0

    /**
     * Ids mapped to views, filled by findViewCached.
     */
    private val viewCache = HashMap<Int, View>()

    /** The verse to scroll to once the chapter is shown; 0 for none. */
    private var pendingScroll = 0

    /**
     * This is App's shared position: moving it here moves it for every screen that reads
     * App.instance.navigator.
     */
    val navigator: ChapterNavigator
        get() = App.instance.navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        titleView = findViewById(R.id.title_view)
        recycler = findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        primaryFormatter = VerseAdapter2(this, ArrayList())
        // The adapter starts empty; refreshPassage below fills it.
        recycler.adapter = primaryFormatter
        setUpAudio()
        // setupNavigation runs setupSplit, which makes secondaryFormatter, so setupLook and
        // refreshFont come after it to style both panes.
        setupNavigation()
        findViewById<View>(R.id.action_search).setOnClickListener(MenuClickListener(this))
        // The note listener needs primaryFormatter, which is set above.
        primaryFormatter?.setNoteListener(TitleChangeHandler(this))
        setupNotes()
        setUpChrome()
        setupLook()
        refreshPassage()
        refreshFont()
    }

    /** The bottom navigation, the action button and, once the content is laid out, the main menu. */
    private fun setUpChrome() {
        bottomNavigation = findViewById(R.id.nav_bt_bar)
        bottomNavigation?.setOnNavigationItemSelectedListener(NavigationListener(this))
        findViewById<View>(R.id.fab).setOnClickListener(MainActivityClickListener2(this))
        findViewById<View>(R.id.fab_label).setOnClickListener(MainActivityTapListener(this))
        // Posted, so the main menu is built after the first layout pass.
        recycler.post(MainRefreshRunnable(this))
    }

    /** The main menu, sliding in from the right over the reader. */
    fun setupSlidingMenu() {
        // The menu is built once; later calls keep the first one.
        if (slidingMenu != null) return
        val menu = NavigationView(this)
        menu.inflateMenu(R.menu.main_menu)
        menu.setNavigationItemSelectedListener { onMenuItemSelected(it) }
        slidingMenu = SlidingMenu(this).apply {
            id = R.id.slidingmenumain
            setMode(SlidingMenu.RIGHT)
            setMenu(menu)
            setOnClosedListener(SlidingMenuCloseListener(this@MainActivity))
            setOnOpenListener(MainMenuListener2(this@MainActivity))
            attachToActivity(this@MainActivity, SlidingMenu.SLIDING_CONTENT)
        }
    }

    fun closeSlidingMenu() {
        slidingMenu?.showContent()
    }

    /** The action button opens or closes the main menu. */
    fun onActionButtonClick() {
        slidingMenu?.toggle()
    }

    /** Every item of the bottom navigation and of the main menu; true when handled. */
    fun onMenuItemSelected(item: MenuItem): Boolean {
        // The menu closes first, even for an item that is not handled below.
        closeSlidingMenu()
        when (item.itemId) {
            R.id.manage_bibles -> startActivity(VersionsActivity.createIntent())
            R.id.menu_recent -> setupRecentHistory()
            R.id.menu_highlights -> startActivity(Intent(this, NoteVieweActivity::class.java))
            R.id.menu_titles -> startActivity(Intent(this, TitleActivity::class.java))
            R.id.action_strongs_dict -> startActivity(Intent(this, StrongsActivity::class.java))
            R.id.menu_backup_retsore -> startActivity(Intent(this, BackupActivity::class.java))
            R.id.action_rate -> ActionDialog(this, FeedbackSender(this, true)).show()
            R.id.action_about -> AboutClickListener(this).onClick(recycler)
            R.id.menu_show_welcom_msg -> startTour()
            R.id.menu_setting -> showSettings()
            R.id.menu_reading_plan, R.id.menu_reading_plan_active -> startActivity(Intent(this, ReadingPlanActivity::class.java))
            R.id.menu_reading_plan_manage -> startActivity(Intent(this, ReadingPlanActivity::class.java)
                    .putExtra(ReadingPlanActivity.EXTRA_MANAGE, true))
            else -> return false
        }
        return true
    }

    /** The guided tour; SheetStateListener acts out the steps it names by id. */
    fun startTour() {
        val titles = resources.getStringArray(R.array.tour_titles)
        val texts = resources.getStringArray(R.array.tour_texts)
        val sheet = findViewById<View>(R.id.verseBottomSheet)
        // Eleven targets, some of them the same view twice; tour_titles and tour_texts need at
        // least eleven entries, in the same order.
        val views = listOf(titleView, findViewById(R.id.bible_name), titleView, findViewById(R.id.splitRoot), recycler,
                recycler, sheet, sheet, bottomNavigation, findViewById(R.id.action_split), findViewById<View>(R.id.fab))
        // Ids start at 1, matching the steps SheetStateListener acts on.
        val targets = views.mapIndexed { i, view -> TapTarget.forView(view, titles[i], texts[i]).id(i + 1) }
        TapTargetSequence(this).targets(*targets.toTypedArray()).listener(SheetStateListener(this)).start()
    }

    /** Back closes the main menu first; on the reader it asks before closing the app. */
    override fun onBackPressed() {
        // Back closes the menu first, then an open search, and only after that asks about leaving.
        if (slidingMenu?.isMenuShowing == true) {
            closeSlidingMenu()
            return
        }
        if (closeSearch()) return
        MaterialDialog.Builder(this)
                .title(R.string.exit_title)
                .positiveText(R.string.exit_yes)
                .negativeText(R.string.exit_no)
                .onPositive(ExitDialogListener(this))
                .show()
    }

    /** The audio bar: play/pause, seek bar, download state; shown by the Audio button. */
    private fun setUpAudio() {
        val streamer = dm.audiostreamer.AudioStreamingManager.getInstance(this)
        streamer.setCallback(AudioStreamListener(this))
        audioStreamer = streamer
        // Auto-load is switched on before the media list is built.
        navigator.setAutoLoad(true)
        navigator.refreshMediaList()
        findViewById<View>(R.id.playAudio).setOnClickListener(AudioControlToggleListener(this))
        findViewById<View>(R.id.play_pause).setOnClickListener(PlayPauseClickListener(this))
        findViewById<SeekBar>(R.id.audio_play_progress).setOnSeekBarChangeListener(AudioSeekBarListener(this))
        findViewById<View>(R.id.download_audio).setOnClickListener(OpenAudioDownloadClickListener(this))
        findViewById<View>(R.id.audio_close).setOnClickListener(MainActivityClickListener3(this))
    }

    override fun onDestroy() {
        // Audio stops before super.onDestroy, while the activity still exists.
        AudioStopAction(this).invoke()
        super.onDestroy()
    }

    /** A view of the reader's layout, looked up once. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T = viewCache.getOrPut(id) { findViewById(id) } as T


    /** Where the user let go of the seek bar, in percent. */
    fun setAudioState(progress: Int) {
        // Only the percent is stored; nothing seeks in this method.
        audioStreamer?.lastSeekPosition = progress
    }

    /** Audio goes on while the screen is only being recreated (turned). */
    fun keepsAudioPlaying(): Boolean = isChangingConfigurations

    fun hideAudioControl() {
        // A 300 ms fade; the listener acts when it ends.
        findViewById<View>(R.id.audio_control).animate().alpha(0f).setDuration(300)
                .setListener(AudioControlHideListener(this))
    }

    /** The play/pause button and the loading ring follow the player; playing makes audio follow the chapter. */
    fun handlePlaybackState(state: Int) {
        val button = findViewById<PlayPauseView>(R.id.play_pause)
        // INVISIBLE keeps the ring's space, so the bar does not shift as buffering starts and
        // stops.
        findViewById<View>(R.id.audio_loading_progress).visibility =
                if (state == PlaybackState.STATE_BUFFERING) View.VISIBLE else View.INVISIBLE
        // Any other state leaves the button and isAudioActive as they are.
        when (state) {
            PlaybackState.STATE_PLAYING -> {
                isAudioActive = true
                button.animateToPause()
            }
            // A pause keeps isAudioActive true; only stop and error clear it.
            PlaybackState.STATE_PAUSED -> button.animateToPlay()
            PlaybackState.STATE_STOPPED, PlaybackState.STATE_ERROR -> {
                isAudioActive = false
                button.animateToPlay()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openIntent(intent)
        // The position from the intent is applied before both panes load.
        showChapter(false)
    }

    override fun onPause() {
        super.onPause()
        // The reader's place within the chapter goes with the newest recent entry.
        App.instance.recents.firstOrNull()?.verseIndex =
                (recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().coerceAtLeast(0)
        // Runs after verseIndex is set above, off the main thread.
        App.instance.doAsync(task = DatabaseInitLambda(App.instance)::initDatabase)
    }

    /**
     * Loads the chapter at the reading position off the main thread and shows it.
     */
    fun refreshPassage() {
        // pendingScroll is passed by value, so changes made after this call do not reach the task.
        BackgroundRunner.execute(VerseLoaderRunnable(this, pendingScroll, true))
    }

    fun reloadBible(scrollToTop: Boolean) {
        // Setting the same Bible again reloads it.
        navigator.setBible(navigator.bible)
        // Without scrollToTop, the pending verse stays.
        if (scrollToTop) pendingScroll = 0
        refreshPassage()
    }

    /** The verses of the current chapter of a Bible read from its chapter files. */
    fun parseVerses(bible: Bible?): ArrayList<Verse> =
            if (bible == null) ArrayList() else loadChapterVerses(bible, navigator)

    /**
     * The verses of the current chapter of a Bible read from a module, verse by verse until the
     * module has no more.
     */
    fun loadModuleVerses(bible: Bible?): ArrayList<Verse> {
        val verses = ArrayList<Verse>()
        val b = bible ?: return verses
        // The module must be open before any verse text is read from it.
        normalizeBible(b)
        val book = navigator.getAbsoluteBookIndex(b)
        val chapter = navigator.verseIndex
        val bookName = navigator.getBook(b)?.displayName
        // Verses are read from 1 up to the first number with no text; an empty chapter or a
        // missing module gives an empty list.
        var number = 1
        while (true) {
            val ari = Ari.encode(book, chapter, number)
            // With no module (encryption null), the loop stops at once.
            val text = b.encryption?.getVerseText(ari) ?: break
            verses.add(Verse(number.toString(), text, chapter, false, navigator.chapterIndex, navigator.partIndex, b.name, bookName).apply {
                iSyesBible = true
                this.ari = ari
            })
            number++
        }
        saveVerses(verses, this)
        return verses
    }

    /** The verses of the current chapter of a Bible read from a module, for the second pane. */
    fun parseNormalizedVerses(bible: Bible?) = loadModuleVerses(bible)

    /** Selects the verse in the given row of the reader. */
    fun selectVerse(position: Int) {
        primaryFormatter?.setVerseSelected(position, true)
    }

    fun resetPendingScroll() {
        pendingScroll = 0
    }

    /**
     * Scrolls the reader to the row of the verse numbered verseNum and, when flash is set, flashes
     * it.
     */
    fun scrollToVerse(verseNum: String, flash: Boolean) {
        val formatter = primaryFormatter ?: return
        val position = formatter.findVersePosition(verseNum)
        // A verse number that is not in the chapter leaves the scroll as it is.
        if (position < 0) return
        recycler.scrollToPosition(position)
        if (flash) formatter.flashVerse(position)
    }

    fun finishAudioUpdate() {
        App.setLaunched(false)
    }

    // ---- The verse image ----

    /** The first verse selected in the reader: the one the image creator draws. */
    val currentVerse: Verse?
        get() = primaryFormatter?.getFirstSelectedVerse()

    // ---- The reading font ----

    /** The settings sheet's font panel: a font picked there becomes the reader's (ThemeSelectListener2). */
    fun setupFontPanel(sheet: View) {
        val panel = FontStylePanel(this)
        panel.hideStyleBar()
        panel.setFont(App.fonts[App.defaultFont])
        panel.setOnActionListner(ThemeSelectListener2(this))
        sheet.findViewById<ViewGroup>(R.id.fontPanelContainer).addView(panel)
    }

    /** The reader's verses and the table of contents take App.defaultFont, as FontLoadAction loaded it. */
    fun refreshFont() {
        // Uses the item's own typeface once FontLoadAction has set it; until then, the asset font
        // by name.
        val typeface = App.instance.getFontByName(App.defaultFont).typeface ?: App.instance.getTypeface(App.defaultFont)
        // Both panes take the face; a pane without an adapter is skipped.
        for (formatter in listOf(primaryFormatter, secondaryFormatter)) formatter?.updateStyle(newType = typeface)
        bookAdapter?.setTypeface(typeface, true)
        selectionAdapter?.setTypeface(typeface, true)
    }

    // ---- Table of contents, previous and next chapter, links from other screens ----

    /** The position the table of contents browses; picking a chapter moves the reader there. */
    var readingNavigator: ChapterNavigator? = null
    private var bookAdapter: BookAdapter? = null
    private var selectionAdapter: BookAdapter? = null
    val tocMenu = TocMenu()
    /** Titles follow a move at once; the chapter counts as read once the moves stop. */
    val handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            REFRESH_MESSAGE -> updateTitles()
            IDLE_MESSAGE -> addRecent()
        }
        true
    })

    @JvmField var prefs: SharedPreferences? = null
    var prefsEditor: SharedPreferences.Editor? = null
    fun getPrefs() = prefs
    fun preferences() = prefs
    fun prefsEditor() = prefsEditor
    fun preferencesEditor() = prefsEditor
    /**
     * One Editor is kept for the activity, and persistSplitState writes through it.
     */
    fun setPreferencesEditor(editor: SharedPreferences.Editor?) {
        prefsEditor = editor
    }

    /** The table of contents: part buttons, the books of the part and the chapters of the book. */
    inner class TocMenu {
        private var root: View? = null

        fun isShowing() = root?.visibility == View.VISIBLE

        fun expand() {
            // The stub is inflated only on the first expand.
            if (root == null) root = inflateToc()
            // Each opening starts over from the reader's chapter, dropping any earlier browsing.
            reset()
            root?.visibility = View.VISIBLE
        }

        fun collapse() {
            root?.visibility = View.GONE
        }

        /** Starts browsing again from the reader's Bible and chapter. */
        fun reset() {
            // Null before the first inflate; expand inflates before it calls reset.
            val nav = readingNavigator ?: return
            // The Bible is set only when it differs; copyFrom then takes the part, book and
            // chapter.
            if (nav.bible !== navigator.bible) nav.setBible(navigator.bible)
            nav.copyFrom(navigator, true)
            bookAdapter?.resetSelection()
            selectionAdapter?.resetSelection()
        }

        private fun inflateToc(): View {
            val toc = findViewById<ViewStub>(R.id.tocViewStub).inflate()
            // A copy, so browsing the contents never moves the reader.
            val nav = ChapterNavigator.copyOf(navigator)
            readingNavigator = nav
            bookAdapter = BookAdapter(nav, true)
            toc.findViewById<RecyclerView>(R.id.books_recycler).apply {
                // Books in two columns.
                layoutManager = GridLayoutManager(this@MainActivity, 2)
                adapter = bookAdapter
            }
            selectionAdapter = BookAdapter(nav, false).apply { setListener(PlaylistChangeListener(this@MainActivity)) }
            toc.findViewById<RecyclerView>(R.id.chapters_recycler).apply {
                // Chapters in five columns.
                layoutManager = GridLayoutManager(this@MainActivity, 5)
                adapter = selectionAdapter
            }
            toc.findViewById<View>(R.id.ot_button).setOnClickListener(ChapterNavigationClickListener(this@MainActivity))
            toc.findViewById<View>(R.id.nt_button).setOnClickListener(PartOneClickListener(this@MainActivity))
            toc.findViewById<View>(R.id.ap_button).setOnClickListener(PartTwoClickListener(this@MainActivity))
            toc.findViewById<View>(R.id.close_toc).setOnClickListener(ActivityClickListener(this@MainActivity))
            return toc
        }
    }

    private fun setupNavigation() {
        prefs = App.instance.preferences
        // edit() is called once; the same Editor is reused for every later write.
        prefsEditor = prefs?.edit()
        // One reader listens to the reading position at a time.
        navigator.clearListeners()
        navigator.addListener(PlaybackStateAction(this))
        titleView?.setOnClickListener { tocMenu.expand() }
        findViewById<View>(R.id.prevFab).setOnClickListener { navigator.previousVerse() }
        findViewById<View>(R.id.nextFab).setOnClickListener { navigator.nextVerse() }
        findViewById<View>(R.id.bible_name).setOnClickListener(ClickForwarderOne(this))
        setupSplit()
        setupSheets()
        // The intent moves the position before the titles and the first recent entry are made from
        // it.
        openIntent(intent)
        updateTitles()
        addRecent()
    }

    /** Moves the reading position to what a widget, a notification or a list asks for. */
    private fun openIntent(intent: Intent?) {
        intent ?: return
        // Without the flag the position extras are ignored; the verse extras below are read either
        // way.
        if (intent.getBooleanExtra(intentFlag(), false)) {
            intent.getBundleExtra("bundle")?.getIntArray(currentIds())?.let {
                // Fewer than three values (part, book, chapter) are ignored.
                if (it.size >= 3) navigator.select(it[0], it[1], it[2])
            }
        }
        // "highlighted_verse" wins over "verse_number".
        val verse = intent.getStringExtra(highlightedVerseKey()) ?: intent.getStringExtra(stringExtraKey)
        // "12" scrolls to verse 12; a missing or non-numeric value keeps the earlier pending
        // verse.
        pendingScroll = verse?.toIntOrNull() ?: pendingScroll
    }

    fun closeToc() = tocMenu.collapse()

    /** The part buttons moved the table of contents to another part. */
    fun onNavigatorChanged(nav: ChapterNavigator) {
        bookAdapter?.resetSelection()
        selectionAdapter?.resetSelection()
    }

    /** Opens the chapter the table of contents points at. */
    fun navigateTo(nav: ChapterNavigator?) {
        nav ?: return
        // The Bible is set first, then the position, as in TocMenu.reset but in the other
        // direction.
        if (nav.bible !== navigator.bible) navigator.setBible(nav.bible)
        navigator.copyFrom(nav, true)
        closeToc()
    }

    fun refreshBibleView() {
        updateTitles()
    }

    /** The reading position or a pane's Bible changed: loads both panes and keeps the split. */
    fun showChapter(scrollToTop: Boolean, changed: Boolean = true, verse: Int = 0) {
        // With changed false nothing happens at all, not even a titles update.
        if (!changed) return
        // scrollToTop wins over the given verse.
        pendingScroll = if (scrollToTop) 0 else verse
        refreshPassage()
        // The second pane loads only while the split is open.
        if (secondaryBible() != null) BackgroundRunner.execute(LoadVersesRunnable(this, true))
        updateSplitViews()
        // Both panes' Bibles are saved on every change of chapter.
        persistSplitState()
    }

    fun animateNavChange(scrollToTop: Boolean, changed: Boolean = true, verse: Int = 0) {
        updateTitles()
    }

    fun handleNavChange(scrollToTop: Boolean) {
        updateTitles()
    }

    fun updateTitles() {
        findViewById<TextView>(R.id.bible_name).text = navigator.bible?.metadata?.shortName
        refreshSplitHandle()
    }

    fun populateRecycler(position: Int, view: RecyclerView? = recycler, formatter: VerseAdapter2? = primaryFormatter, force: Boolean = false) {
        scrollToPosition(position, view, formatter, force)
    }

    fun scrollToPosition(position: Int, view: RecyclerView? = recycler, formatter: VerseAdapter2? = primaryFormatter, smooth: Boolean = false) {
        val count = formatter?.itemCount ?: 0
        // An empty list does nothing; otherwise the position is clamped, so 40 in a 30-row chapter
        // becomes 29.
        if (count == 0) return
        view?.scrollToPosition(position.coerceIn(0, count - 1))
        formatter?.flashVerse(position)
    }

    // ---- Choosing a pane's Bible, the split view ----

    /** The second pane's Bible; its position follows the reader's. */
    val secondaryNavigator = ChapterNavigator(null, 0, 0, 1)
    var secondaryFormatter: VerseAdapter2? = null
    lateinit var recycler2: RecyclerView
    val recyclerView2: RecyclerView get() = recycler2
    val primaryView: RecyclerView get() = recycler
    /** How much faster the second pane scrolls while the handle is dragged; 0.5 keeps step. */
    var scrollRatio = 0.5f
    val bibleHolder = BibleHolder()

    /** The reader's Bible, for the listeners that hold it as a passage. */
    inner class BibleHolder {
        val currentBible: Bible? get() = navigator.bible
        fun currentBible() = currentBible
        fun setCurrentBible(bible: Bible?) = this@MainActivity.setCurrentBible(bible)
        fun reload(scrollToTop: Boolean, changed: Boolean, verse: Int) = showChapter(scrollToTop, changed, verse)
    }

    fun passageController() = bibleHolder

    private fun setupSplit() {
        recycler2 = findViewById(R.id.verserecycler2)
        recycler2.layoutManager = LinearLayoutManager(this)
        secondaryFormatter = VerseAdapter2(this, ArrayList())
        recycler2.adapter = secondaryFormatter
        recycler.addOnScrollListener(MainScrollListener(this))
        // The panes can be sized only once the layout has its size.
        splitLayout().viewTreeObserver.addOnGlobalLayoutListener(SplitLayoutListener(this))
        splitHandle()?.dragListener = SplitDragCallback(this)
        splitHandle()?.onActionListener = MainActivitySplitListener(this)
        findViewById<View>(R.id.action_split).setOnClickListener(MainActivityClickListener(this))
        // A saved name that is missing or unknown leaves the split closed.
        secondaryNavigator.setBible(App.instance.findBible(prefs?.getString(SPLIT_BIBLE_KEY, null)))
        updateSplitViews()
        if (secondaryBible() != null) BackgroundRunner.execute(LoadVersesRunnable(this, true))
    }

    fun splitLayout(): SplitLayout = findViewById(R.id.split_layout)
    fun splitHandle(): LabeledSplitHandleButton? = findViewById(R.id.splitHandleButton)
    fun splitFirstView(): View = findViewById(R.id.split_first)
    fun secondaryBible(): Bible? = secondaryNavigator.bible
    fun setSecondaryBible(bible: Bible?) = secondaryNavigator.setBible(bible)

    /** The reader shows another Bible. */
    fun setCurrentBible(bible: Bible?) {
        navigator.setBible(bible)
        // A null Bible is set, but no chapter is loaded.
        if (bible != null) showChapter(false)
    }

    fun showEmptyState() {
        primaryFormatter?.setVerses(ArrayList())
        titleView?.text = ""
    }

    /** The split button: opens the split with a Bible for the second pane, or closes it. */
    fun onSplitClick() {
        // With a second Bible open, choosing null closes the split.
        if (secondaryBible() == null) handleSecondClick()
        else BibleSelectHandler(this).onBibleSelected(null)
    }

    fun onSplitToggle() = onSplitClick()

    fun handleFirstClick() {
        BibleSelector.showBibleSelector(this, false, navigator.bible?.name, BibleChangeListener(this))
    }

    fun handleSecondClick() {
        BibleSelector.showBibleChoice(this, true, secondaryBible()?.name, BibleSelectHandler(this))
    }

    fun onSplitStartSelected() = handleFirstClick()
    fun onSplitEndSelected() = handleSecondClick()

    /** Saves both panes' Bibles, so the split comes back after a restart. */
    fun persistSplitState() {
        // A null name removes the key, as putString(null) does.
        prefsEditor?.putString(App.bibleKey(), navigator.bible?.name)
                ?.putString(SPLIT_BIBLE_KEY, secondaryBible()?.name)?.apply()
    }

    fun setSplitRatio(ratio: Float) {
        scrollRatio = ratio
    }

    fun shouldCollapseSplit(ratio: Float) = secondaryBible() != null

    fun rotateOrientation() {
        val handle = splitHandle() ?: return
        handle.orientation = if (handle.orientation == SplitHandleButton.Orientation.vertical)
            SplitHandleButton.Orientation.horizontal else SplitHandleButton.Orientation.vertical
        updateSplitViews()
    }

    fun refreshSplitHandle() {
        splitHandle()?.apply {
            startLabel = navigator.bible?.metadata?.shortName
            endLabel = secondaryBible()?.metadata?.shortName
        }
    }

    /** Both panes after a swap of their Bibles. */
    fun reloadPanes(scrollToTop: Boolean, changed: Boolean) {
        persistSplitState()
        updateTitles()
        if (secondaryBible() != null) BackgroundRunner.execute(LoadVersesRunnable(this, scrollToTop))
        updateSplitViews()
    }

    /** Lays the panes out by the handle's orientation and the saved ratio; one pane when closed. */
    fun updateSplitViews() {
        val handle = splitHandle() ?: return
        val open = secondaryBible() != null
        handle.visibility = if (open) View.VISIBLE else View.GONE
        recycler2.visibility = handle.visibility
        val vertical = handle.orientation == SplitHandleButton.Orientation.vertical
        val layout = splitLayout()
        layout.orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // 36 dp, which is 72 px at density 2.
        val size = (36 * resources.displayMetrics.density).toInt()
        handle.layoutParams = LinearLayout.LayoutParams(if (vertical) ViewGroup.LayoutParams.MATCH_PARENT else size,
                if (vertical) size else ViewGroup.LayoutParams.MATCH_PARENT)
        recycler2.layoutParams = LinearLayout.LayoutParams(if (vertical) ViewGroup.LayoutParams.MATCH_PARENT else 0,
                if (vertical) 0 else ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        // The space left for both panes: the layout's height or width minus the handle.
        val total = if (vertical) layout.height - size else layout.width - size
        // The ratio defaults to 0.5, so a layout 1000 px tall at density 2 leaves 928, and the
        // first pane gets 464.
        val first = (total * (prefs?.getFloat(App.splitRatioKey(), 0.5f) ?: 0.5f)).toInt()
        splitFirstView().layoutParams = when {
            // When the split is closed, or the layout is not laid out yet (total 0), the first
            // pane fills the space by weight.
            !open || total <= 0 -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            vertical -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, first)
            else -> LinearLayout.LayoutParams(first, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        refreshSplitHandle()
    }

    // ---- Comparing a verse across Bibles ----

    private var comparedVerse: Verse? = null

    /** Shows the selected verse in the reader's Bible and in each Bible saved for comparing. */
    fun showCompare() {
        // With no verse selected, nothing is shown.
        comparedVerse = primaryFormatter?.getFirstSelectedVerse() ?: return
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.compare_layout, null)
        val layout = view.findViewById<LinearLayout>(R.id.compare_layout_root)
        // Names are joined by "@@": "A@@B" gives two Bibles, and an empty setting gives none.
        val names = ArrayList((prefs?.getString(App.compareBiblesKey, "") ?: "").split("@@").filter { it.isNotEmpty() })
        // The reader's Bible comes first and is added here, on the main thread.
        addCompareRow(navigator.bible, names, layout, MAX_TRANSLATIONS, inflater)
        // The saved Bibles are added off the main thread.
        doAsync(task = LoadBiblesAction(this, names, layout, MAX_TRANSLATIONS, inflater))
        view.findViewById<View>(R.id.add_bible).setOnClickListener(ShowDialogClickListener(this, names, layout, MAX_TRANSLATIONS, inflater))
        MaterialDialog.Builder(this).customView(view, true).positiveText(android.R.string.ok).show()
    }

    /** Adds a row with the compared verse in the given Bible; runs on any thread. */
    fun addCompareRow(bible: Bible?, list: ArrayList<*>, layout: LinearLayout, maxTranslations: Int, inflater: LayoutInflater) {
        val b = bible ?: return
        val shown = comparedVerse ?: return
        // The verse is looked up by the same book and chapter in each Bible; a non-numeric verse
        // number uses 1.
        val ari = Ari.encode(navigator.getAbsoluteBookIndex(b), navigator.verseIndex, shown.verseNum.toIntOrNull() ?: 1)
        // A Bible without that verse shows an empty row under its name.
        val verse = findVerseInBible(b, ari, navigator, b.isReadable, true) ?: Verse(bibleName = b.name)
        val row = inflater.inflate(R.layout.compare_row, layout, false)
        row.findViewById<TextView>(R.id.bibleName).text = b.metadata.shortName ?: b.name
        row.findViewById<TextView>(R.id.verse_tv).text = stripSpecialChars(verse.verse)
        @Suppress("UNCHECKED_CAST")
        row.findViewById<View>(R.id.remove_bible).setOnClickListener(
                HighlightRemoveListener(row, verse, this, maxTranslations, inflater, layout, list as MutableList<String>))
        // Added on the UI thread, since this may run on a worker.
        runOnUiThread(AddViewRunnable(row, this, maxTranslations, inflater, layout, list))
    }

    // ---- Skins, the settings sheet, the Ge'ez keyboard ----

    /** The Ge'ez keyboard of the search box; made when the settings first turn it on. */
    var keyboard: GeezKeyboard? = null

    /** The kept skin, text size and line spacing, applied as the reader opens. */
    private fun setupLook() {
        // The defaults, 18 and 1.0, apply until the settings are changed.
        val size = prefs?.getInt(App.getFontSizeKey(), 18) ?: 18
        val spacing = prefs?.getFloat(App.getLineSpacingKey(), 1f) ?: 1f
        for (formatter in listOf(primaryFormatter, secondaryFormatter)) formatter?.updateStyle(sizePt = size.toFloat(), newSpacing = spacing)
        applyTheme(App.skin)
        setKeyboardVisible(prefs?.getBoolean(App.getKeyboardKey(), false) == true)
    }

    /** The settings sheet: skins, text size, line spacing and the reader's switches. */
    fun showSettings() {
        SettingsSheet().apply { setListener(MainMenuListener(this@MainActivity)) }.show(supportFragmentManager, "settings")
    }

    /** Fills the settings sheet's controls with the kept values and their listeners. */
    fun setupSettingsSheet(sheet: View) {
        val themes = sheet.findViewById<LinearLayout>(R.id.themeList)
        val pad = (8 * resources.displayMetrics.density).toInt()
        for (skin in App.skins.values) {
            val item = TextView(this)
            item.text = skin.name
            item.gravity = Gravity.CENTER
            item.setPadding(pad, 0, pad, 0)
            item.setTextColor(skin.textColor)
            item.setBackgroundResource(skin.bg)
            item.setOnClickListener(ThemeSelectListener(this, skin, item))
            themes.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // Without the reader's adapter, only the skins are filled in.
        val formatter = primaryFormatter ?: return
        sheet.findViewById<SeekBar>(R.id.fontSizeSB).apply {
            // The bar starts at size 10, so size 18 shows as 8.
            progress = formatter.getTextSize().toInt() - 10
            setOnSeekBarChangeListener(ProgressSeekBarListener(this@MainActivity))
        }
        sheet.findViewById<SeekBar>(R.id.lineSpace).apply {
            // The bar counts tenths above 1, so spacing 1.3 shows as 3.
            progress = Math.round((formatter.getLineSpacing() - 1) * 10)
            setOnSeekBarChangeListener(FontSizeSeekBarListener(this@MainActivity))
        }
        sheet.findViewById<CompoundButton>(R.id.toggle_red_letter).apply {
            isChecked = App.redLetterOn
            setOnCheckedChangeListener(PrimaryToggleListener(this@MainActivity))
        }
        sheet.findViewById<CompoundButton>(R.id.toggle_inline_note).apply {
            isChecked = App.isInlineNoteEnabled()
            setOnCheckedChangeListener(SecondaryToggleListener(this@MainActivity))
        }
        sheet.findViewById<CompoundButton>(R.id.toggle_bottom_onscroll).apply {
            isChecked = App.isBottomNavigationEnabled()
            setOnCheckedChangeListener(BottomBarToggleListener(this@MainActivity))
        }
        sheet.findViewById<CompoundButton>(R.id.toggle_keyboard).apply {
            isChecked = prefs?.getBoolean(App.getKeyboardKey(), false) == true
            setOnCheckedChangeListener(ToggleCheckedListener(this@MainActivity))
        }
    }

    /** The reader, its bars, the keyboard and the status bar take the skin's colours. */
    fun applyTheme(skin: Skin) {
        // Stored in App first, so the keyboard and later screens read the new skin.
        App.skin = skin
        splitLayout().setBackgroundResource(skin.bg)
        (titleView?.parent as? View)?.setBackgroundResource(skin.toolBarBG)
        titleView?.setTextColor(skin.toolbarIconColor)
        findViewById<TextView>(R.id.bible_name).setTextColor(skin.toolbarIconColor)
        for (formatter in listOf(primaryFormatter, secondaryFormatter)) formatter?.updateStyle(flushspancache = true)
        keyboard?.applyTheme(skin)
        doAsync(task = PaletteAnalyzer(this, skin))
    }

    /** The Ge'ez keyboard types into the search box (when it is open) in place of the system one. */
    fun setKeyboardVisible(visible: Boolean) {
        val field = findViewById<EditText>(R.id.search_ET)
        // The field exists only once the search panel is inflated; until then the keyboard is
        // detached and hidden.
        if (!visible || field == null) {
            keyboard?.attachTo(null, null, false)
            keyboard?.hideKeyboard()
            return
        }
        // The keyboard is made and added once, at the bottom of splitRoot.
        val board = keyboard ?: GeezKeyboard(this).also {
            keyboard = it
            it.applyTheme(App.skin)
            findViewById<ViewGroup>(R.id.splitRoot).addView(it, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.BOTTOM })
        }
        board.attachTo(field, null, true)
    }

    // ---- Recent chapters, the verse selection sheet ----

    @JvmField var bottomSheet: BottomSheetBehavior<View>? = null
    private var recentsAdapter: RecentAdapter? = null

    fun getBottomSheet() = bottomSheet
    fun getBottomSheetBehaviour() = bottomSheetBehavior
    @JvmName("primaryFormatterOf") fun getPrimaryFormatter() = primaryFormatter
    @JvmName("secondaryFormatterOf") fun getSecondaryFormatter() = secondaryFormatter

    private fun setupSheets() {
        // Both sheets start hidden.
        bottomSheet = BottomSheetBehavior.from(findViewById<View>(R.id.recent_bottomSheet)).apply { state = BottomSheetBehavior.STATE_HIDDEN }
        findViewById<RecyclerView>(R.id.recentRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.menu_recent).setOnClickListener(OpenMenuListener(this))
        findViewById<View>(R.id.recent_title).setOnClickListener(BottomSheetCollapseListener2(this))
        findViewById<View>(R.id.clear_history).setOnClickListener(ClearAllClickListener(this))
        findViewById<View>(R.id.hide_history).setOnClickListener(BottomSheetCollapseListener(this))

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.verseBottomSheet)).apply { state = BottomSheetBehavior.STATE_HIDDEN }
        findViewById<View>(R.id.copy).setOnClickListener { copyVerses() }
        findViewById<View>(R.id.share).setOnClickListener { shareVerses() }
        findViewById<View>(R.id.show_verse).setOnClickListener(BottomSheetClickListener(this))
        findViewById<View>(R.id.compare).setOnClickListener { showCompare() }
        findViewById<View>(R.id.image).setOnClickListener(CreateImageClickListener(this))
        // The verse sheet shows while any verse is selected in either pane.
        for (formatter in listOf(primaryFormatter, secondaryFormatter)) formatter?.addRefreshListener {
            val selected = (primaryFormatter?.getSelectedCount() ?: 0) + (secondaryFormatter?.getSelectedCount() ?: 0)
            bottomSheetBehavior?.state = if (selected > 0) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /** Puts the chapter just opened at the top of the recents. */
    private fun addRecent() {
        val bible = navigator.bible ?: return
        // A null Bible or book adds nothing.
        val book = navigator.getBook(null) ?: return
        val entry = RecentData(bible.name, book.displayName, 0, navigator.verseIndex, navigator.partIndex, navigator.chapterIndex)
        val recents = App.instance.recents
        // Any entry for the same Bible, part, book and chapter is removed first, so each chapter
        // appears once.
        recents.removeAll { it.bibleName == entry.bibleName && it.partIndex == entry.partIndex && it.bookIndex == entry.bookIndex && it.chapter == entry.chapter }
        // The newest entry goes to index 0.
        recents.add(0, entry)
    }

    fun setupRecentHistory() {
        recentsAdapter = RecentAdapter(this, App.instance.recents).apply { listener = RecentSelectListener(this@MainActivity) }
        findViewById<RecyclerView>(R.id.recentRecycler).adapter = recentsAdapter
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** The selected verses with their reference and Bible, as copied and shared. */
    private fun selectedText(): String? {
        val bible = navigator.bible ?: return null
        // The reader's selection wins when both panes have one.
        val formatter = if ((primaryFormatter?.getSelectedCount() ?: 0) > 0) primaryFormatter else secondaryFormatter
        // The second pane's verses are named after its own Bible, or after the reader's when it
        // has none.
        return formatter?.getSelectedVersesText(navigator, if (formatter === secondaryFormatter) secondaryBible() ?: bible else bible)
                ?.takeIf { it.isNotEmpty() }
    }

    fun copyVerses() {
        val text = selectedText() ?: return
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText(text, text)
        Toast.makeText(this, R.string.verse_copied, Toast.LENGTH_SHORT).show()
    }

    fun shareVerses() {
        val text = selectedText() ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.verse_share)))
    }

    /**
     * Shows a verse: a search result opens in the reader, the search closing; a selected verse
     * shows by itself, its text selectable.
     */
    fun showVerse(verse: Verse, formatter: VerseAdapter2?) {
        // With the search open, a verse opens in the reader instead of in a dialog.
        if (searchPanel?.visibility == View.VISIBLE) {
            openSearchResult(verse)
            return
        }
        val view = layoutInflater.inflate(R.layout.single_verse, null)
        view.findViewById<TextView>(R.id.single_verse_title).text = formatReference(verse)
        view.findViewById<TextView>(R.id.single_verse_text).apply {
            text = stripSpecialChars(verse.verse)
            setupSelectionCallback(this)
        }
        // The selection is cleared before the dialog shows.
        formatter?.clearSelection()
        MaterialDialog.Builder(this).customView(view, true).positiveText(android.R.string.ok).show()
    }

    fun onVerseSelected(verse: Verse) = showVerse(verse, primaryFormatter)

    // ---- Search and go-to ----

    /** The search results; null until the search panel first opens. */
    var searchAdapter: SearchAdapter? = null

    /** How the words of a search match. */
    var searchMode = DataModel.WHOLE
    private var searchScope = FilterType.ALL

    /** Set while a search runs on its worker thread; another search waits until it is done. */
    @Volatile
    var pendingSearch = false
    private var searchPanel: View? = null

    fun getSearchScope() = searchScope

    fun setSettings(scope: FilterType) {
        searchScope = scope
    }

    fun setDataModel(mode: DataModel) {
        searchMode = mode
    }

    fun updateSearchLabel(text: String) {
        findViewById<TextView>(R.id.search_location_fake_spinner).text = text
    }

    /** Shows the chosen mode on its button. */
    fun applyDataModel() {
        findViewById<TextView>(R.id.search_type_fake_spinner).text = resources.getStringArray(R.array.search_modes)[searchMode.ordinal]
    }

    /** The reader's panes, which the search results take the place of. */
    fun getContentView(): View? = findViewById(R.id.split_layout)

    /**
     * Opens the search panel below the reader (inflated the first time): the search field, the
     * scope and mode buttons, the smart-search chip and the results list.
     */
    fun setupSearch() {
        val panel = searchPanel ?: findViewById<ViewStub>(R.id.searchVieStub).inflate().also { panel ->
            searchPanel = panel
            val field = panel.findViewById<EditText>(R.id.search_ET)
            field.setOnEditorActionListener(SearchEditorActionListener(this, field))
            setKeyboardVisible(prefs?.getBoolean(App.getKeyboardKey(), false) == true)
            panel.findViewById<View>(R.id.go_search_btn).setOnClickListener { search(field.text.toString()) }
            panel.findViewById<View>(R.id.search_location_fake_spinner).setOnClickListener {
                MaterialDialog.Builder(this).items(R.array.search_scopes).itemsCallbackSingleChoice(searchScope.ordinal,
                        FilterSelectListener(this, Ref.IntRef().apply { element = FilterType.values().size })).show()
            }
            panel.findViewById<View>(R.id.search_type_fake_spinner).setOnClickListener {
                MaterialDialog.Builder(this).items(R.array.search_modes).itemsCallbackSingleChoice(searchMode.ordinal,
                        ChoiceSelectListener(this)).show()
            }
            searchAdapter = SearchAdapter(this, ArrayList()).apply { addListener(VerseClickHandler(this@MainActivity)) }
            panel.findViewById<RecyclerView>(R.id.search_recycler).apply {
                layoutManager = LinearLayoutManager(this@MainActivity)
                adapter = searchAdapter
            }
        }
        panel.visibility = View.VISIBLE
    }

    /**
     * Searches the text in the scope and by the mode chosen; the chapter it names as a reference
     * and the Strong's entry it names as a number come first in the results.
     */
    fun search(text: String?) {
        // A new search is ignored while one is running.
        if (pendingSearch) return
        val query = text ?: ""
        // Until the panel is first opened, there are no results to fill.
        val results = searchAdapter ?: return
        val count = findViewById<TextView>(R.id.search_badge)
        // Old results and the count are cleared before the new tasks start.
        results.clear()
        count.text = ""
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(count.windowToken, 0)
        // The two tasks run side by side.
        doAsync(task = TitleApplyBlock(this, query, VerseCallback(this, query)))
        doAsync(task = SmartSearchAction(this, query, SearchCallback(this, query, count), count))
    }

    /** Closes an open search panel and shows the reader again; false when none is open. */
    fun closeSearch(): Boolean {
        if (searchPanel?.visibility != View.VISIBLE) return false
        searchPanel?.visibility = View.GONE
        getContentView()?.visibility = View.VISIBLE
        return true
    }

    /** The reader moves to the verse of a search result, in place of the closed search. */
    private fun openSearchResult(verse: Verse) {
        closeSearch()
        // A non-numeric verse number selects verse 0.
        navigator.select(verse.partIndex, verse.bookIndex, verse.chapter, verse.verseNum.toIntOrNull() ?: 0)
        scrollToVerse(verse.verseNum, true)
    }

    /** The view import messages are shown on. */
    val splitRoot: View
        get() = findViewById(R.id.splitRoot)

    // ---- Highlights, notes and titles ----

    /** The highlight colours the verse sheet and the highlight editor offer. */
    val colors = intArrayOf(R.color.highlight_yellow, R.color.highlight_green, R.color.highlight_blue,
            R.color.highlight_pink, R.color.highlight_orange)

    /** The colour of the circle tapped last; 0 clears. */
    private var highlightColor = 0

    /** The verse sheet's colour circles (the last one clears) and buttons; the lists' buttons. */
    private fun setupNotes() {
        findViewById<LinearLayout>(R.id.colors_container)?.let { row ->
            for (color in colors.map { ContextCompat.getColor(this, it) } + 0) {
                val circle = CircleView(this, null)
                circle.setColor(color)
                circle.setBackgroundResource(R.drawable.ripple_bg)
                circle.setOnClickListener(CircleClickListener2(this))
                row.addView(circle)
            }
        }
        findViewById<View>(R.id.highlight_words)?.setOnClickListener(MainClickListener(this))
        findViewById<View>(R.id.note)?.setOnClickListener(ActivityClickListener3(this))
        findViewById<View>(R.id.add_to_title)?.setOnClickListener { chooseTitle() }
        findViewById<View>(R.id.menu_highlights)?.setOnClickListener { startActivity(Intent(this, NoteVieweActivity::class.java)) }
        findViewById<View>(R.id.menu_titles)?.setOnClickListener { startActivity(Intent(this, TitleActivity::class.java)) }
    }

    /** A colour circle was tapped: the selected verses take its colour, or lose theirs. */
    fun onColorCircleClick(circle: CircleView) {
        val formatter = primaryFormatter ?: return
        // Read on the main thread, before the work moves off it.
        highlightColor = circle.getMainColor()
        doAsync {
            HighlightedVersesAction(formatter, this@MainActivity)(this)
            uiThread { formatter.clearSelection() }
        }
    }

    fun highlightVerse(verse: Verse) {
        val formatter = primaryFormatter ?: return
        // A verse that is not in the list gives -1.
        formatter.setHighlightColor(formatter.getVerses()?.indexOf(verse) ?: -1, highlightColor)
    }

    /**
     * The highlight editor for the first selected verse: select words, tap a colour to add a
     * range (four at most), tap a chip's cross to drop one; OK saves, Cancel restores.
     */
    fun setupColorPicker() {
        val formatter = primaryFormatter ?: return
        val verse = formatter.getFirstSelectedVerse() ?: return showToastMessage(this, getString(R.string.select_verse_first))
        val view = layoutInflater.inflate(R.layout.highlight_editor, null)
        val textView = view.findViewById<MultiHighlightTextView>(R.id.textVerse)
        val info = view.findViewById<TextView>(R.id.verse_info)
        ColorUtil.applyHighlight(textView, verse, false, info, null, 15f)
        info.text = formatReference(verse)
        MaterialDialog.Builder(this)
                .customView(view, true)
                .positiveText(android.R.string.ok)
                .onPositive(AddHighlightListener(verse, formatter))
                .negativeText(android.R.string.cancel)
                .onNegative(HighlightApplyCallback(verse, ArrayList(verse.highlights), verse.highlightColor))
                .show()
        // The chips are built off the main thread after the dialog shows.
        doAsync(task = HighlightChipsBuilder(this, verse, view.findViewById(R.id.current_highlights), textView, info,
                textView.text.toString(), view.findViewById(R.id.colorContainer)))
    }

    /** The selected verses go into a title the user picks in TitleActivity. */
    private fun chooseTitle() {
        if ((primaryFormatter?.getSelectedCount() ?: 0) == 0) return showToastMessage(this, getString(R.string.select_verse_first))
        startActivityForResult(Intent(this, TitleActivity::class.java).setAction(TitleActivity.ACTION_CHOOSE_TITLE), TITLE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The file chooser is handled before the result code is checked, and a null result imports
        // nothing.
        if (requestCode == BibleSelector.fileChooserRequestCode) {
            val result = FileChooserActivity.getResult(data) ?: return
            val dialog = MaterialDialog.Builder(this).content("Importing...").progress(true, 0).show()
            BackgroundRunner.execute(ImportFileRunnable(this, result, dialog))
            return
        }
        val formatter = primaryFormatter ?: return
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            NOTE_REQUEST -> App.instance.currentVerse?.let { formatter.refreshVerse(it) }
            TITLE_REQUEST -> {
                // A missing extra or an index outside titles gives null, and nothing is added.
                val title = App.instance.titles.getOrNull(data?.getIntExtra(TitleActivity.RESULT_KEY, -1) ?: -1) ?: return
                val selected = formatter.getSelectedPositions()
                for (i in 0 until selected.size()) {
                    val verse = formatter.getVerse(selected.keyAt(i)) ?: continue
                    // A verse already in the title is not added twice.
                    if (verse !in title.verses) title.verses.add(verse)
                }
                // Always written to the app's own folder.
                App.instance.saveTitle(title, null, true)
                formatter.clearSelection()
                showToastMessage(this, getString(R.string.added_to_title, title.title))
            }
        }
    }

    companion object {
        private const val NOTE_REQUEST = 611
        private const val TITLE_REQUEST = 612

        @JvmStatic
        fun onColorCircleClick(activity: MainActivity, circle: CircleView) = activity.onColorCircleClick(circle)

        @JvmStatic
        fun setupColorPicker(activity: MainActivity) = activity.setupColorPicker()

        /** The note screen for the first selected verse. */
        @JvmStatic
        fun onNoteButtonClick(activity: MainActivity) {
            val verse = activity.primaryFormatter?.getFirstSelectedVerse()
                    ?: return showToastMessage(activity, activity.getString(R.string.select_verse_first))
            App.instance.currentVerse = verse
            activity.startActivityForResult(Intent(activity, NoteActivity::class.java), NOTE_REQUEST)
        }

        @JvmStatic
        fun showToastMessage(activity: MainActivity, message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }

        /** Where Bibles that are not in the assets keep their chapter files. */
        @JvmStatic
        val bibleAssetDir: File
            get() = BibleFolders.getZoeExplodedDir()

        @JvmStatic
        fun refresh(activity: MainActivity) {
            activity.refreshPassage()
        }

        /**
         * A Bible read from a module gets its module opened, so its books are known.
         */
        @JvmStatic
        fun normalizeBible(bible: Bible) {
            // Bibles without a language are left as they are.
            val language = bible.language ?: return
            // The module is opened only once; an existing one is kept.
            if (bible.encryption == null) {
                BibleFileParser.attachResource(bible, JavaUtils.openYesBible(language))
            }
        }

        private const val SPLIT_BIBLE_KEY = "split_bible"
        private const val MAX_TRANSLATIONS = 10
        private const val REFRESH_MESSAGE = 2
        private const val IDLE_MESSAGE = 3

        /** Extras that open the reader at a verse: a Bundle "bundle" holding the part, book and chapter. */
        @JvmStatic fun currentIds() = "current_ids"
        @JvmStatic fun intentFlag() = "open_position"
        @JvmStatic fun highlightedVerseKey() = "highlighted_verse"
        const val stringExtraKey = "verse_number"

        @JvmStatic fun createIntent(context: Context) = IntentFactory.create(context)

        /** Opens the reader on a Bible. */
        @JvmStatic fun openBible(activity: android.app.Activity, bible: Bible) {
            // The position is set before the start, so the reader opens on it.
            App.instance.navigator.setBible(bible)
            // CLEAR_TOP brings an existing reader forward and closes the screens above it.
            activity.startActivity(createIntent(activity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }

        @JvmStatic fun getTocMenu(activity: MainActivity) = activity.tocMenu
        @JvmStatic fun closeToc(activity: MainActivity) = activity.closeToc()
        @JvmStatic fun getReadingNavigator(activity: MainActivity) = activity.readingNavigator
        @JvmStatic fun getSelectionAdapter(activity: MainActivity) = activity.selectionAdapter
        @JvmStatic fun onNavigatorChanged(activity: MainActivity, nav: ChapterNavigator) = activity.onNavigatorChanged(nav)
        @JvmStatic fun getHandler(activity: MainActivity) = activity.handler
        @JvmStatic fun getRefreshMessage(activity: MainActivity) = REFRESH_MESSAGE
        @JvmStatic fun getIdleMessage(activity: MainActivity) = IDLE_MESSAGE
        @JvmStatic fun populateRecycler(activity: MainActivity, position: Int, view: RecyclerView?, formatter: VerseAdapter2?, force: Boolean) =
                activity.populateRecycler(position, view, formatter, force)
        @JvmStatic fun addCompareRow(activity: MainActivity, bible: Bible?, list: ArrayList<*>, layout: LinearLayout, maxTranslations: Int, inflater: LayoutInflater) =
                activity.addCompareRow(bible, list, layout, maxTranslations, inflater)
        @JvmStatic fun recentsAdapterOf(activity: MainActivity) = activity.recentsAdapter
        @JvmStatic fun getSelectedVerse(activity: MainActivity) = activity.primaryFormatter?.getFirstSelectedVerse()
        @JvmStatic fun onVerseSelected(activity: MainActivity, verse: Verse) = activity.onVerseSelected(verse)
        @JvmStatic fun showVerse(activity: MainActivity, verse: Verse, formatter: VerseAdapter2?) = activity.showVerse(verse, formatter)

        /** A Strong's number tapped in the reader is searched for, giving its dictionary row. */
        @JvmStatic
        fun showSearchQuery(activity: MainActivity, text: String) {
            activity.setupSearch()
            // The text goes into the field first, so the field shows the query being searched.
            activity.findViewById<EditText>(R.id.search_ET).setText(text)
            activity.search(text)
        }
        @JvmStatic fun updateTitles(activity: MainActivity) = activity.updateTitles()

        /** Opens the module the last import installed in the reader. */
        @JvmStatic
        fun reopen(activity: MainActivity) {
            // When there is no last import, or its name matches no Bible, nothing happens.
            val bible = App.instance.findBible(VersionsActivity.lastImported?.name) ?: return
            // Saved under the key that every place changing the Bible writes.
            App.instance.preferences.edit().putString(App.selectedBiblePrefKey(), bible.name).apply()
            activity.setCurrentBible(bible)
            activity.updateTitles()
        }
    }

    /** Intents that open the reader, for the screens that send the reader to a verse. */
    object IntentFactory {
        @JvmStatic fun create(context: Context) = Intent(context, MainActivity::class.java)
        @JvmStatic fun getStringExtraKey() = stringExtraKey
    }
}
