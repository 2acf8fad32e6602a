package com.raltetra.bible

import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainChromeTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
    private val menu = main.findViewById<SlidingMenu>(R.id.slidingmenumain)

    private fun startedBy(item: Int, inMenu: Boolean): String {
        if (inMenu) {
            main.findViewById<View>(R.id.fab).performClick()
            assertTrue(menu.isMenuShowing)
            (menu.menu as NavigationView).menu.performIdentifierAction(item, 0)
        } else {
            main.findViewById<BottomNavigationView>(R.id.nav_bt_bar).selectedItemId = item
        }
        assertFalse(menu.isMenuShowing)
        return shadowOf(main).nextStartedActivity.component!!.className
    }

    @Test
    fun theMenusReachTheirScreensAndBackAsksBeforeClosing() {
        assertEquals(About::class.java.name, startedBy(R.id.action_about, inMenu = true))
        assertEquals(BackupActivity::class.java.name, startedBy(R.id.menu_backup_retsore, inMenu = false))

        main.findViewById<View>(R.id.fab_label).performClick()
        main.onBackPressed()
        assertFalse(menu.isMenuShowing)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(main.isFinishing)
    }
}
