/*
 * Keeps the splash up 400 ms when the app is already initialized, otherwise initializes it, then
 * runs RestartActivityRunnable in the background.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class SplashDelayRunnable(val launcher: Launcher):Runnable{

    override fun run() {
        if (App.instance.isInitialized) {
            Thread.sleep(400)
        }else {
            App.instance.initialize(true)
        }
        BackgroundDataLoader.runInBackground(RestartActivityRunnable(this))
    }
}
