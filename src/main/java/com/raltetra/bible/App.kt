package com.raltetra.bible

import android.app.Application
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import android.os.Environment
import java.io.File
import android.graphics.Typeface
import android.preference.PreferenceManager
import android.util.Log
import java.io.IOException
import android.content.Context
import android.text.format.DateUtils
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.FontStylePanel
import com.raltetra.bible.util.ForegroundTracker
import com.raltetra.bible.util.ReadingPlanDatabase
import com.raltetra.bible.util.SkinRegistry
import com.raltetra.bible.util.DownloadNotifications
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import okhttp3.OkHttpClient
import com.raltetra.bible.model.BackgroundRunner
import com.raltetra.bible.model.ReadingPlanStore
import org.jetbrains.anko.doAsync
import yuku.alkitab.util.Ari
import kotlin.jvm.internal.Ref

/**
 * The application: holds the loaded Bibles, the reading position and the app-wide settings.
 */
class App : Application() {

    /**
     * Set to true only as the last step of initialize(); the private setter keeps other classes
     * from marking the app ready.
     */
    var isInitialized: Boolean = false
        private set

    /** Every Bible of the catalogues, in the order they were read. */
    val bibles = ArrayList<Bible>()

    /** The reading position: the current Bible, part, book and chapter. */
    lateinit var navigator: ChapterNavigator

    /** A position of its own for looking verses up (cross references), so the reader stays put. */
    private val lookupPosition by lazy { ChapterNavigator(null, 0, 0, 1) }

    /**
     * Every call returns the same lazily made navigator, so cross-reference lookups never move the
     * reader's own position.
     */
    fun verseReader(): ChapterNavigator = lookupPosition

    /** The reading position under the name the verse links use. */
    val defaultPosition: ChapterNavigator
        get() = navigator

    /** The verse a note screen opens on. */
    var currentVerse: Verse? = null

    /** The chapters read lately, newest first: loaded from the recents table, saved back to it. */
    @JvmField var recents = ArrayList<RecentData>()

    /**
     * Returns the live list, not a copy, so edits made through recents show here at once.
     */
    fun getRecents(): List<RecentData> = recents

    /** The database that holds the recents table. */
    fun recentsDatabase() = AppDatabase.getInstance(this)

    var currentFont: String? = null

    /** Books whose audio is being downloaded: book hash (the download group) to book name. */
    val activeDownloadGroups = HashMap<Int, String>()

    /** The reading plans, loaded by AppInitTask and again when a plan is made or deleted. */
    var readingPlans: List<ReadingPlanStore.ReadingPlanEntry> = emptyList()

    fun loadReadingPlans() {
        // Replaces the whole list; a caller that kept the old list still sees the old plans.
        readingPlans = ReadingPlanDatabase.getInstance().getAll()
    }

    private var dailyVerse: Verse? = null

    /**
     * The verse of the day: a random row of the verses table (an ARI) read from the reading Bible.
     * Unless next is set, the verse found last is kept. Null when the row or the verse is missing.
     */
    fun findCurrentVerse(next: Boolean): Verse? {
        // With next false, a verse found earlier is returned at once, with no database query.
        if (!next) dailyVerse?.let { return it }
        // element stays null unless the query writes the ARI string into it; a null ends the
        // lookup below.
        val ari = Ref.ObjectRef<String>()
        // use closes what strongsDB() returns when the query ends, also when it throws.
        strongsDB().use(RandomVerseQuery(ari)::queryRandomVerse)
        // A missing or non-numeric ARI gives null rather than a NumberFormatException.
        val verse = ari.element?.toIntOrNull() ?: return null
        // The navigator has no Bible until initialize() picks one, so there is no verse of the day
        // before then.
        val bible = navigator.bible ?: return null
        val book = Ari.toBook(verse)
        // The ARI carries book and chapter; the part, and the book's index within that part, are
        // worked out for this Bible.
        val position = ChapterNavigator(bible, getTestament(book, bible), toTestamentBookIndex(book, bible), Ari.toChapter(verse))
        // Only a verse that was actually found is kept, so a failed lookup is tried again on the
        // next call.
        return findVerseByNumber(verse, bible, position, false)?.also { dailyVerse = it }
    }

    /**
     * Typefaces by asset file name; each one is created from the assets at most once.
     */
    private val typefaces = HashMap<String, Typeface>()

    val gson = Gson()

    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)
    lateinit var adHelper: InterstitialAdManager

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so code started below can already reach App.instance.
        appInstance = this
        // The reading position exists, with no Bible, before any catalogue is read.
        navigator = ChapterNavigator(null, 0, 0, 1)
        // The default Fetch is installed before any screen can start an audio download.
        Fetch.setDefaultInstance(createFetch())
        ForegroundTracker.init(this)
        // Passed as given: 2, and 25 minutes, which is 25 × 60,000 = 1,500,000 ms.
        adHelper = InterstitialAdManager(this, getString(R.string.admob_app_id), getString(R.string.admob_interstitial_id),
                getString(R.string.facebook_placement_id), 2, 25 * DateUtils.MINUTE_IN_MILLIS)
        loadLookSettings()
        fetchOnlineImages()
        // The rest of start-up runs on the background runner, so onCreate returns without waiting
        // for it.
        BackgroundRunner.execute(AppInitTask(this))
    }

    /** The fonts, the skins and the reader settings kept in the preferences. */
    fun loadLookSettings() {
        // Entries 0 and 1 of fontFileNames get no FontItem; fontDisplayNames is read at the same
        // index, so it must be at least as long.
        for (i in 2 until FontStylePanel.fontFileNames.size) {
            val font = FontStylePanel.FontItem()
            font.name = FontStylePanel.fontFileNames[i]
            font.sampleText = FontStylePanel.fontDisplayNames[i]
            fonts[font.name] = font
        }
        // The skins must be filled before the saved skin name is looked up below.
        SkinRegistry.populateSkins(skins, this)
        val prefs = preferences
        // A missing or unknown skin name falls back to a new default Skin.
        skin = skins[prefs.getString(getSkinKey(), null)] ?: Skin()
        defaultFont = prefs.getString(fontKey, defaultFont) ?: defaultFont
        redLetterOn = prefs.getBoolean(redLetterKey, false)
        hideBarOnScroll = prefs.getBoolean(getHideBarOnScrollKey(), true)
        // Runs after fonts is filled, so the task sees every item.
        doAsync(task = FontLoadAction(this))
    }

    /** The font of that file name, or one standing for the default face. */
    fun getFontByName(name: String?): FontStylePanel.FontItem =
        fonts[name] ?: FontStylePanel.FontItem().also { it.name = name ?: ""; it.typeface = getTypeface(name) }

    /** Fetches the online image catalogue (online.xml) in the background. */
    fun fetchOnlineImages() {
        // Each call starts a new thread, so two calls fetch the catalogue twice.
        Thread(OnlineXmlDownloader(this)).start()
    }

    /**
     * Reads the Bible catalogues shipped under assets/bibles (one XML file per Bible) and opens the
     * Bible chosen last, or the first one. Runs once; later calls return at once.
     */
    @Synchronized
    fun initialize(full: Boolean = true) {
        // The method is synchronized, so a second caller waits for the first and then returns
        // here.
        if (isInitialized) return
        doAsync(task = AppDbInitializer(this))
        val catalogues = try {
            // A missing folder or a listing failure gives no catalogues; sorting makes the load
            // order follow the file names, a.xml before b.xml.
            assets.list(BIBLE_ASSETS)?.filter { it.endsWith(".xml") }?.sorted() ?: emptyList()
        } catch (e: IOException) {
            emptyList<String>()
        }
        for (name in catalogues) {
            try {
                // A catalogue that fails to parse is logged and skipped, and excluded Bibles are
                // dropped; the others still load.
                BibleFileParser.parseStream(assets.open("$BIBLE_ASSETS/$name"))
                        ?.takeIf { BibleUtils.isNotExcludedBible(it) }
                        ?.let { bibles.add(it) }
            } catch (e: Exception) {
                Log.e("App", "catalogue $name: $e")
            }
        }
        val selected = preferences.getString(bibleKey(), null)
        // No saved name, or one that matches nothing, opens the first Bible; with no Bibles at all
        // the reader gets null.
        navigator.setBible(findBible(selected) ?: bibles.firstOrNull())
        // bookmarks of older versions move into the highlights table, once
        doAsync(task = ShareSetupAction)
        // Set last, once every catalogue has been tried.
        isInitialized = true
    }

    /** A Bible of the catalogues or, failing that, an installed module. */
    fun findBible(name: String?): Bible? = bibles.firstOrNull { it.name == name }
            ?: ReadingPlanDatabase.getBibles(true).firstOrNull { it.name == name }

    /**
     * The audio downloader: OkHttp with the request header, Wi-Fi only when the setting says so,
     * its notification cleared when a book is done.
     */
    fun createFetch(): Fetch {
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor).build()
        // The setting is read once, when the Fetch is built; a change affects only a Fetch made
        // later.
        val networkType = if (preferences.getBoolean(wifiOnlyKey, false)) NetworkType.WIFI_ONLY else NetworkType.GLOBAL_OFF
        return Fetch(this, FetchConfiguration("audio", client, 2, DownloadNotifications(this)), networkType)
    }

    /** The colour of text on the skin's background. */
    fun getTextColor(): Int = skin.textColor

    /** The user's titles (categories of verses), newest first; refresh() reads them. */
    val titles = ArrayList<Title>()

    var isTitlesLoaded = false
        private set

    /** Reads the title files of the app's folder and of the shared one again. */
    @Synchronized
    fun refresh() {
        // Titles are read into a new list and swapped in at the end, so this method never leaves
        // titles half filled.
        val loaded = ArrayList<Title>()
        for (dir in arrayOf(titlesDir(true), titlesDir(false))) {
            // listFiles gives null for a missing folder, and that folder is skipped.
            dir.listFiles()?.forEach { file ->
                try {
                    // A file whose JSON parses to null, such as an empty file, adds nothing; only
                    // JSON parse errors are caught and logged.
                    titleGson().fromJson(BibleFileParser.readFileText(file), Title::class.java)
                            ?.let { it.file = file; loaded.add(it) }
                } catch (e: JsonParseException) {
                    Log.e("App", "title file $file: $e")
                }
            }
        }
        loaded.sortWith(DateModifiedComparator())
        titles.clear()
        titles.addAll(loaded)
        isTitlesLoaded = true
    }

    /**
     * Writes the title as JSON to a file named after it, in the app's title folder (inApp) or the
     * shared one. A title renamed from originalTitle leaves its old file behind no more.
     */
    fun saveTitle(title: Title, originalTitle: String?, inApp: Boolean) {
        val dir = titlesDir(inApp)
        dir.mkdirs()
        // The old file is deleted only when the title was renamed; a new or unchanged title keeps
        // its file, which is then overwritten.
        if (originalTitle != null && originalTitle != title.title) title.file?.delete()
        // The time is stamped before writing, so the file holds it.
        title.dateModified = System.currentTimeMillis()
        // A path separator in the title becomes "_": "Faith/Hope" is saved as "Faith_Hope.json".
        title.file = File(dir, title.title.replace(File.separatorChar, '_') + ".json")
        saveTextFile(this, titleGson().toJson(title), title.file)
    }

    fun deleteTitle(title: Title?) {
        // A null title is ignored.
        title ?: return
        titles.remove(title)
        title.file?.delete()
    }

    /**
     * BackupTask copies these same two folders.
     */
    private fun titlesDir(inApp: Boolean) =
            if (inApp) File(filesDir, "titles") else File(Environment.getExternalStorageDirectory(), ".titles")

    private fun titleGson() = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    val availableVersions: List<String>
        get() = bibles.map { it.name }

    /**
     * The typeface of a font under assets/fonts, loaded once; serif when there is none by that
     * name.
     */
    fun getTypeface(name: String?): Typeface {
        // Null or blank names get serif without touching the cache.
        if (name.isNullOrBlank()) return Typeface.SERIF
        // A font that fails to load is cached as serif, so that asset is not tried again.
        return typefaces.getOrPut(name) {
            try {
                Typeface.createFromAsset(assets, "fonts/$name")
            } catch (e: RuntimeException) {
                Typeface.SERIF
            }
        }
    }

    companion object {
        private const val BIBLE_ASSETS = "bibles"

        /**
         * Reading it before onCreate throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var appInstance: App

        /** The companion under the name the Java files call it by. */
        @JvmField val companion = this

        val instance: App
            /**
             * The JVM name avoids a clash with the getInstance() and instance() functions declared
             * below.
             */
            @JvmName("instanceValue") get() = appInstance

        /**
         * All five return the same object; they differ only in the name Java callers use.
         */
        @JvmStatic fun getInstance(): App = appInstance
        @JvmStatic fun instance(): App = appInstance
        @JvmStatic fun get(): App = appInstance
        @JvmStatic fun context(): App = appInstance
        @JvmStatic fun getContext(): App = appInstance

        /** Name of the font that verse text is shown in; "" for the default. */
        @JvmStatic
        var defaultFont: String = ""

        private var launched = false

        @JvmStatic fun setLaunched(value: Boolean) {
            launched = value
        }

        /** The Bible the reader shows: the one key that every place that changes it writes. */
        @JvmStatic fun selectedBiblePrefKey(): String = bibleKey()

        /** The app, its Bibles read. */
        @JvmStatic fun initializeIfNeeded(): App = instance.apply { initialize(true) }

        /**
         * Throws until loadLookSettings has set skin.
         */
        @JvmStatic fun isLightTheme(): Boolean = skin.lightTheme

        /** The reader's Bible, also as the split view saves it (after a swap of the two panes). */
        @JvmStatic fun bibleKey(): String = "bible"

        @JvmStatic fun splitRatioKey(): String = "split_ratio"

        /** The Bibles a verse is compared in, their names joined with "@@". */
        const val compareBiblesKey = "compare_bibles"
        @JvmStatic fun getCompareBiblesKey(): String = compareBiblesKey

        const val recentsKey = "recents"
        @JvmStatic fun recentsTable(): String = recentsKey

        @JvmStatic fun getInlineNoteKey(): String = "inline_note"

        /** Verses get their cross-reference marks from the Bible data database unless turned off. */
        @JvmStatic fun useSecondaryDatabase(): Boolean =
                instance.preferences.getBoolean("cross_reference", true)

        /** Notes show under their verse in the reader unless the setting is off. */
        @JvmStatic fun isInlineNoteEnabled(): Boolean =
                instance.preferences.getBoolean(getInlineNoteKey(), true)

        // Verse images, fonts, skins and the reader's settings.

        /** Where chapter audio is streamed and downloaded from; the "audio_base_url" setting overrides it. */
        @JvmStatic
        val audioBaseUrl: String
            get() = instance.preferences.getString(AUDIO_BASE_URL_KEY, null) ?: "http://audio.example/a_xvbvbxvbxvncnmsnsjska/"
        const val AUDIO_BASE_URL_KEY = "audio_base_url"

        /** Whether audio downloads wait for Wi-Fi. */
        const val wifiOnlyKey = "wifi_only"

        /** Where OnlineXmlDownloader fetches the image catalogue; the "online_xml_url" setting overrides it. */
        @JvmStatic
        val onlineXmlUrl: String
            get() = instance.preferences.getString(ONLINE_XML_URL_KEY, null) ?: "https://images.example/online.xml"
        const val ONLINE_XML_URL_KEY = "online_xml_url"

        /** The fonts under assets/fonts that FontStylePanel lists, by file name. */
        @JvmStatic
        val fonts = LinkedHashMap<String, FontStylePanel.FontItem>()

        /** Every skin of SkinRegistry, by name. */
        @JvmStatic
        val skins: HashMap<String, Skin> = LinkedHashMap()

        @JvmStatic val fontKey = "font"
        @JvmStatic val redLetterKey = "show_hidden_bible"
        /** The reader's colours. */
        @JvmStatic
        lateinit var skin: Skin

        @JvmStatic fun getFontSizeKey() = "fullscreen"
        @JvmStatic fun getLineSpacingKey() = "red_letter"
        @JvmStatic fun getHideBarOnScrollKey() = "tutorial_done"
        @JvmStatic fun getSkinKey() = "toggle_menu"
        @JvmStatic fun getKeyboardKey() = "keyboard"

        /** The red-letter switch, kept under redLetterKey (PrimaryToggleListener). */
        @JvmStatic var redLetterOn = false

        /**
         * Nothing is held in memory: every read goes to the preferences, and every write stores at
         * once.
         */
        @JvmStatic
        var inlineNoteOn: Boolean
            get() = isInlineNoteEnabled()
            set(value) = setInlineNoteEnabled(value)

        @JvmStatic fun setInlineNoteEnabled(enabled: Boolean) {
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            instance.preferences.edit().putBoolean(getInlineNoteKey(), enabled).apply()
        }

        /**
         * Filled from the preferences in loadLookSettings, with true as the default;
         * setHideBarOnScroll changes only this field.
         */
        private var hideBarOnScroll = true
        /** Whether chapter audio stays on its track when the reader moves on: never, so the new chapter plays. */
        @JvmStatic fun getToggleMenuOnScroll(): Boolean = false
        @JvmStatic fun setHideBarOnScroll(hide: Boolean) {
            hideBarOnScroll = hide
        }
        @JvmStatic fun isBottomNavigationEnabled(): Boolean = hideBarOnScroll

        /** A font from a file outside the assets (fromSdCard); serif when it cannot be read. */
        @JvmStatic
        fun loadTypeface(context: Context, font: FontStylePanel.FontItem): Typeface = try {
            // A missing or unreadable file throws a RuntimeException, which is answered with
            // serif.
            Typeface.createFromFile(font.file)
        } catch (e: RuntimeException) {
            Typeface.SERIF
        }
    }
}
