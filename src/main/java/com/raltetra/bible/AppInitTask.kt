/*
 * Runnable that, when run, has the app load its reading plans.
 */
package com.raltetra.bible

class AppInitTask(private val app: App) : Runnable {

    override fun run() {
        app.loadReadingPlans()
    }
}
