/*
 * Click listener that saves the chosen skin's name and applies it as the theme. It then tints the
 * given view with a lightened skin colour.
 */
package com.raltetra.bible

import android.view.View

class ThemeSelectListener(private val activity: MainActivity, private val item: Skin, private val view: View) : View.OnClickListener {

    override fun onClick(v: View?) {

        activity.prefsEditor?.putString(App.getSkinKey(), item.name)
        activity.prefsEditor?.apply()
        activity.applyTheme(item)
        view.setBackgroundColor(VerseLoader.getLightenedColor(item, 40))
    }
}
