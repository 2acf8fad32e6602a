package com.raltetra.bible

import android.app.Application
import android.content.SharedPreferences
import com.google.gson.Gson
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
import org.jetbrains.anko.doAsync

/**
 * The application: holds the loaded Bibles, the reading position and the app-wide settings.
 */
class App : Application() {

    var isInitialized: Boolean = false
        private set

    /** Every Bible of the catalogues, in the order they were read. */
    val bibles = ArrayList<Bible>()

    /** The reading position: the current Bible, part, book and chapter. */
    lateinit var navigator: ChapterNavigator

    /** A position of its own for looking verses up (cross references), so the reader stays put. */
    private val lookupPosition by lazy { ChapterNavigator(null, 0, 0, 1) }

    fun verseReader(): ChapterNavigator = lookupPosition

    /** The reading position under the name the verse links use. */
    val defaultPosition: ChapterNavigator
        get() = navigator

    /** The verse a note screen opens on. */
    var currentVerse: Verse? = null

    /** The chapters read lately, newest first: loaded from the recents table, saved back to it. */
    @JvmField var recents = ArrayList<RecentData>()

    fun getRecents(): List<RecentData> = recents

    /** The database that holds the recents table. */
    fun RecentDB() = AppDatabase.getInstance(this)

    var currentFont: String? = null

    /** Books whose audio is being downloaded: book hash (the download group) to book name. */
    val activeDownloadGroups = HashMap<Int, String>()

    private val typefaces = HashMap<String, Typeface>()

    val gson = Gson()

    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)
    lateinit var adHelper: InterstitialAdManager

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        navigator = ChapterNavigator(null, 0, 0, 1)
        Fetch.a.b(createFetch())
        ForegroundTracker.init(this)
        adHelper = InterstitialAdManager(this, getString(R.string.admob_app_id), getString(R.string.admob_interstitial_id),
                getString(R.string.facebook_placement_id), 2, 25 * DateUtils.MINUTE_IN_MILLIS)
        loadLookSettings()
        startBibleIndexing()
    }

    /** The fonts, the skins and the reader settings kept in the preferences. */
    private fun loadLookSettings() {
        for (i in 2 until FontStylePanel.fontFileNames.size) {
            val font = FontStylePanel.FontItem()
            font.name = FontStylePanel.fontFileNames[i]
            font.sampleText = FontStylePanel.fontDisplayNames[i]
            fonts[font.name] = font
        }
        SkinRegistry.populateSkins(skins, this)
        val prefs = preferences
        skin = skins[prefs.getString(getToggleMenuKey(), null)] ?: Skin()
        defaultFont = prefs.getString(fontKey, defaultFont) ?: defaultFont
        redLetterOn = prefs.getBoolean(showHiddenBibleKey, false)
        hideBarOnScroll = prefs.getBoolean(getTutorialDoneKey(), true)
        doAsync(task = FontLoadAction(this))
    }

    /** The font of that file name, or one standing for the default face. */
    fun getFontByName(name: String?): FontStylePanel.FontItem =
        fonts[name] ?: FontStylePanel.FontItem().also { it.name = name ?: ""; it.typeface = getTypeface(name) }

    /** Fetches the online image catalogue (online.xml) in the background. */
    fun startBibleIndexing() {
        Thread(OnlineXmlDownloader(this)).start()
    }

    /**
     * Reads the Bible catalogues shipped under assets/bibles (one XML file per Bible) and opens the
     * Bible chosen last, or the first one. Runs once; later calls return at once.
     */
    @Synchronized
    fun initialize(full: Boolean) {
        if (isInitialized) return
        doAsync(task = AppDbInitializer(this))
        val catalogues = try {
            assets.list(BIBLE_ASSETS)?.filter { it.endsWith(".xml") }?.sorted() ?: emptyList()
        } catch (e: IOException) {
            emptyList<String>()
        }
        for (name in catalogues) {
            try {
                BibleFileParser.parseStream(assets.open("$BIBLE_ASSETS/$name"))
                        ?.takeIf { BibleUtils.isNotExcludedBible(it) }
                        ?.let { bibles.add(it) }
            } catch (e: Exception) {
                Log.e("App", "catalogue $name: $e")
            }
        }
        val selected = preferences.getString(bibleKey(), preferences.getString(selectedBiblePrefKey(), null))
        navigator.setBible(findBible(selected) ?: bibles.firstOrNull())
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
        val networkType = if (preferences.getBoolean(wifiOnlyKey, false)) NetworkType.WIFI_ONLY else NetworkType.GLOBAL_OFF
        return Fetch(this, FetchConfiguration("audio", client, 2, DownloadNotifications(this)), networkType)
    }

    /** The colour of text on the skin's background. */
    fun getTextColor(): Int = skin.textColor

    val availableVersions: List<String>
        get() = bibles.map { it.name }

    /**
     * The typeface of a font under assets/fonts, loaded once; serif when there is none by that
     * name.
     */
    fun getTypeface(name: String?): Typeface {
        if (name.isNullOrBlank()) return Typeface.SERIF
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

        @JvmStatic
        lateinit var appInstance: App

        val instance: App
            @JvmName("instanceValue") get() = appInstance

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

        @JvmStatic fun selectedBiblePrefKey(): String = "selected_bible"

        /** The app, its Bibles read. */
        @JvmStatic fun initializeIfNeeded(): App = instance.apply { initialize(true) }

        @JvmStatic fun isLightTheme(): Boolean = skin.lightTheme

        /** The reader's Bible as the split view saves it (after a swap of the two panes). */
        @JvmStatic fun bibleKey(): String = "bible"

        @JvmStatic fun splitRatioKey(): String = "split_ratio"

        /** The Bibles a verse is compared in, their names joined with "@@". */
        const val currentConfigModifyTimeKey = "compare_bibles"
        @JvmStatic fun getCurrentConfigModifyTimeKey(): String = currentConfigModifyTimeKey

        const val recentsKey = "recents"
        @JvmStatic fun recentDB(): String = recentsKey

        @JvmStatic fun getInlineNoteKey(): String = "inline_note"

        /** Verses get their cross-reference marks from the Bible data database unless turned off. */
        @JvmStatic fun useSecondaryDatabase(): Boolean =
                instance.preferences.getBoolean("cross_reference", true)

        /** Notes show under their verse in the reader unless the setting is off. */
        @JvmStatic fun isInlineNoteEnabled(): Boolean =
                instance.preferences.getBoolean(getInlineNoteKey(), true)

        // Verse images, fonts, skins and the reader's settings (issues 13 and 14).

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
        val skins = HashMap<String, Skin>()

        @JvmStatic val fontKey = "font"
        @JvmStatic val showHiddenBibleKey = "show_hidden_bible"
        @JvmStatic val lastBibleKey = "last_bible"
        /** The reader's colours. */
        @JvmStatic
        lateinit var skin: Skin

        @JvmStatic fun getFullscreenKey() = "fullscreen"
        @JvmStatic fun getRedLetterKey() = "red_letter"
        @JvmStatic fun getTutorialDoneKey() = "tutorial_done"
        @JvmStatic fun getToggleMenuKey() = "toggle_menu"
        @JvmStatic fun getKeyboardKey() = "keyboard"

        /** The red-letter switch, kept under showHiddenBibleKey (PrimaryToggleListener). */
        @JvmStatic var redLetterOn = false

        @JvmStatic
        var inlineNoteOn: Boolean
            get() = isInlineNoteEnabled()
            set(value) = setInlineNoteEnabled(value)

        @JvmStatic fun setInlineNoteEnabled(enabled: Boolean) {
            instance.preferences.edit().putBoolean(getInlineNoteKey(), enabled).apply()
        }

        private var hideBarOnScroll = true
        @JvmStatic fun getToggleMenuOnScroll(): Boolean = hideBarOnScroll
        @JvmStatic fun setToggleMenuOnScroll(hide: Boolean) {
            hideBarOnScroll = hide
        }
        @JvmStatic fun isBottomNavigationEnabled(): Boolean = hideBarOnScroll

        /** A font from a file outside the assets (fromSdCard); serif when it cannot be read. */
        @JvmStatic
        fun loadTypeface(context: Context, font: FontStylePanel.FontItem): Typeface = try {
            Typeface.createFromFile(font.file)
        } catch (e: RuntimeException) {
            Typeface.SERIF
        }
    }
}
