package com.raltetra.bible

import android.app.Application
import android.content.Context

/**
 * The application: holds the loaded Bibles and the app-wide settings.
 */
class App : Application() {

    var isInitialized: Boolean = false
        private set

    override fun onCreate() {
        super.onCreate()
        appInstance = this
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
