package com.raltetra.bible

import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.ForegroundTracker

/**
 * The application: holds the loaded Bibles and the app-wide settings.
 */
class App : Application() {

    var isInitialized: Boolean = false
        private set

    lateinit var adHelper: InterstitialAdManager

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        ForegroundTracker.init(this)
        adHelper = InterstitialAdManager(this, getString(R.string.admob_app_id), getString(R.string.admob_interstitial_id),
                getString(R.string.facebook_placement_id), 2, 25 * DateUtils.MINUTE_IN_MILLIS)
    }

    /**
     * Loads the Bible catalogue; safe to call more than once.
     */
    @Synchronized
    fun initialize(full: Boolean) {
        if (isInitialized) return
        isInitialized = true
    }

    companion object {
        @JvmStatic
        lateinit var appInstance: App

        val instance: App
            @JvmName("instanceValue") get() = appInstance

        @JvmStatic fun getInstance(): App = appInstance
        @JvmStatic fun instance(): App = appInstance
        @JvmStatic fun get(): App = appInstance
        @JvmStatic fun context(): Context = appInstance
        @JvmStatic fun getContext(): Context = appInstance

        private var launched = false

        @JvmStatic fun setLaunched(value: Boolean) {
            launched = value
        }
    }
}
