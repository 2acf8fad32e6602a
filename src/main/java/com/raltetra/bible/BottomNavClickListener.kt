/*
 * On any click, slides the activity's bottom navigation back into view when that view exists.
 */
package com.raltetra.bible

import android.view.View

internal class BottomNavClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View)
    {
        activity.bottomNavigation?.let { BottomNavigationBehavior.animateShow(it) }
    }
}
