/*
 * Fills in the typeface of every registered font, reading it from the SD card through the app or
 * from the bundled fonts/ assets folder. It runs as an Anko background task, and each font object
 * is updated in place.
 */
package com.raltetra.bible

import android.graphics.Typeface

class FontLoadAction(private val app: App) : (org.jetbrains.anko.AnkoAsyncContext<App>) -> Unit{

    override fun invoke(context: org.jetbrains.anko.AnkoAsyncContext<App>) = loadFonts(context)

    fun loadFonts(context: org.jetbrains.anko.AnkoAsyncContext<App>){
        App.fonts.keys.forEach { key ->
            val font = App.fonts.get(key)
            if (font != null) {
                if (font.fromSdCard) {
                    val tf = App.loadTypeface(App.getInstance(), font)
                    font.typeface = tf
                } else {
                    // The asset path is fonts/ plus the font's name; createFromAsset throws if no
                    // such asset exists.
                    font.typeface = Typeface.createFromAsset(app.assets, "fonts/${font.name}")
                }
            }
        }
    }
}
