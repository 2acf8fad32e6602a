/*
 * Passes each bottom-navigation selection to the main activity's onMenuItemSelected. Its return
 * value decides whether the item is shown as selected.
 */
package com.raltetra.bible

import android.support.design.widget.BottomNavigationView
import android.view.MenuItem

internal class NavigationListener internal constructor(activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {
    private val activity: MainActivity = activity

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return activity.onMenuItemSelected(item)
    }
}
