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
import com.raltetra.bible.util.ForegroundTracker

/**
 * The application: holds the loaded Bibles, the reading position and the app-wide settings.
 */
class App : Application() {

    var isInitialized: Boolean = false
        private set

    /** Every Bible of the catalogues, in the order they were read. */
    val bibles = ArrayList<Bible>()

    var currentFont: String? = null

    private val typefaces = HashMap<String, Typeface>()

    val gson = Gson()

    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)
    lateinit var adHelper: InterstitialAdManager

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        ForegroundTracker.init(this)
        adHelper = InterstitialAdManager(this, getString(R.string.admob_app_id), getString(R.string.admob_interstitial_id),
                getString(R.string.facebook_placement_id), 2, 25 * DateUtils.MINUTE_IN_MILLIS)
    }

    /**
     * Reads the Bible catalogues shipped under assets/bibles (one XML file per Bible) and opens the
     * Bible chosen last, or the first one. Runs once; later calls return at once.
     */
    @Synchronized
    fun initialize(full: Boolean) {
        if (isInitialized) return
        val catalogues = try {
            assets.list(BIBLE_ASSETS)?.filter { it.endsWith(".xml") }?.sorted() ?: emptyList()
        } catch (e: IOException) {
            emptyList<String>()
        }
        for (name in catalogues) {
            try {
                BibleFileParser.parseStream(assets.open("$BIBLE_ASSETS/$name"))
                        ?.let { bibles.add(it) }
            } catch (e: Exception) {
                Log.e("App", "catalogue $name: $e")
            }
        }
        isInitialized = true
    }

    fun findBible(name: String?): Bible? = bibles.firstOrNull { it.name == name }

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

        @JvmStatic fun getInlineNoteKey(): String = "inline_note"

        @JvmStatic fun getToggleMenuOnScroll(): Boolean = false

        /** Notes show under their verse in the reader unless the setting is off. */
        @JvmStatic fun isInlineNoteEnabled(): Boolean =
                instance.preferences.getBoolean(getInlineNoteKey(), true)
    }
}
