package com.raltetra.bible

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.model.BackgroundRunner

/**
 * Splash screen: asks for storage permission, initialises the app, then opens MainActivity.
 */
class Launcher : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        loadData()
    }

    fun loadData() {
        BackgroundRunner.execute(SplashDelayRunnable(this))
    }

    fun loadDataFrom() {
        loadData()
    }

    companion object {
        @JvmStatic
        fun loadDataFrom(launcher: Launcher) {
            launcher.loadData()
        }
    }
}
