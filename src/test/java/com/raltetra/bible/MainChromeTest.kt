/*
 * Tests the reader's chrome: the sliding main menu opened by the action button, the bottom
 * navigation bar, the back-press sequence and the bar's scroll behavior. Each test gets a fresh
 * MainActivity, and the looper is idled so work posted during setup has run. The menu test walks
 * every item of both menus through pick, which triggers the item and requires the sliding menu to
 * end closed. The test then checks where the item led: an expanded bottom sheet, the rating
 * dialog, a settings sheet, or the activity listed for it in screens.
 */
package com.raltetra.bible

import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.NavigationView
import android.support.v4.view.ViewCompat
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.model.VersionsActivity
import com.raltetra.bible.widgets.ActionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainChromeTest {
    /**
     * JUnit makes a new instance for each test method, so each test builds its own activity here.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
    private val menu = main.findViewById<SlidingMenu>(R.id.slidingmenumain)

    /**
     * Expected screen for each item that starts an activity; two items lead to
     * ReadingPlanActivity. Every item not handled by its own when branch below must be listed
     * here, or screens[item]!! throws.
     */
    private val screens = mapOf(
            R.id.manage_bibles to VersionsActivity::class.java,
            R.id.menu_reading_plan to ReadingPlanActivity::class.java,
            R.id.menu_reading_plan_manage to ReadingPlanActivity::class.java,
            R.id.menu_backup_retsore to BackupActivity::class.java,
            R.id.action_about to About::class.java,
            R.id.menu_highlights to NoteVieweActivity::class.java,
            R.id.menu_titles to TitleActivity::class.java,
            R.id.action_strongs_dict to StrongsActivity::class.java)

    /** Picks an item of the main menu (opened by the action button) or of the bottom navigation. */
    private fun pick(item: Int, inMenu: Boolean) {
        if (inMenu) {
            // The action button opens the sliding menu, whose NavigationView items are then fired
            // directly by id, as a tap would.
            main.findViewById<View>(R.id.fab).performClick()
            assertTrue(menu.isMenuShowing)
            (menu.menu as NavigationView).menu.performIdentifierAction(item, 0)
        } else {
            // Setting selectedItemId calls the bar's item listener just as a tap on the item does.
            main.findViewById<BottomNavigationView>(R.id.nav_bt_bar).selectedItemId = item
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Whatever route the item took, the sliding menu must not be left open.
        assertFalse(menu.isMenuShowing)
    }

    @Test
    fun everyItemOfTheMenusReachesItsScreen() {
        val bar = main.findViewById<BottomNavigationView>(R.id.nav_bt_bar).menu
        // Pairs each item id with true when it sits in the sliding menu and false when it sits in
        // the bottom bar; bar items come first.
        val items = (0 until bar.size()).map { bar.getItem(it).itemId to false } +
                (menu.menu as NavigationView).menu.let { m -> (0 until m.size()).map { m.getItem(it).itemId to true } }
        for ((item, inMenu) in items) {
            pick(item, inMenu)
            when (item) {
                R.id.menu_recent -> assertEquals(BottomSheetBehavior.STATE_EXPANDED, main.bottomSheet!!.state)
                R.id.action_rate -> assertTrue((ShadowDialog.getLatestDialog() as ActionDialog).isShowing)
                R.id.menu_show_welcom_msg -> Unit // TourTest walks it
                // The settings sheet is dismissed so it does not stay over the activity during the
                // later picks.
                R.id.menu_setting -> (main.supportFragmentManager.findFragmentByTag("settings") as SettingsSheet).dismiss()
                else -> assertEquals(main.resources.getResourceEntryName(item),
                        screens[item]!!.name, shadowOf(main).nextStartedActivity.component!!.className)
            }
        }
    }

    @Test
    fun backClosesTheMenuThenAsksBeforeClosing() {
        // The label next to the action button opens the same menu.
        main.findViewById<View>(R.id.fab_label).performClick()
        assertTrue(menu.isMenuShowing)
        // The first back press only closes the open menu.
        main.onBackPressed()
        assertFalse(menu.isMenuShowing)
        assertFalse(main.isFinishing)

        // With the menu closed, back asks in a dialog: the negative button keeps the activity, the
        // positive one finishes it.
        main.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theBottomNavigationFollowsTheScrollAndSnapsByHalfItsHeight() {
        // Laid out 56 pixels tall, so 56 is the translation at which the bar is fully hidden in
        // the checks below.
        val bar = main.findViewById<BottomNavigationView>(R.id.nav_bt_bar).apply { layout(0, 0, 1080, 56) }
        @Suppress("UNCHECKED_CAST")
        val behavior = (bar.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomNavigationBehavior<View>
        val root = main.findViewById<CoordinatorLayout>(R.id.splitRoot)
        // Calls the behavior as the coordinator would during a nested scroll; the consumed array
        // is not read.
        fun scroll(dy: Int) = behavior.onNestedPreScroll(root, bar, main.recycler, 0, dy, IntArray(2), ViewCompat.TYPE_TOUCH)
        fun stop(): Float {
            behavior.onStopNestedScroll(root, bar, main.recycler, ViewCompat.TYPE_TOUCH)
            // Idles 300 ms of looper time so the snap started on stop can finish before
            // translationY is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            return bar.translationY
        }

        // Horizontal scrolls are refused; only vertical ones start the tracking.
        assertFalse(behavior.onStartNestedScroll(root, bar, main.recycler, main.recycler, View.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH))
        assertTrue(behavior.onStartNestedScroll(root, bar, main.recycler, main.recycler, View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH))
        // The bar follows the scroll: translation becomes 40.
        scroll(40)
        assertEquals(40f, bar.translationY)
        // 40 + 30 = 70 is clamped to the bar's height, 56.
        scroll(30)
        assertEquals(56f, bar.translationY)
        // 56 − 30 = 26 is below half the height (28), so stopping snaps the bar fully back to 0.
        scroll(-30)
        assertEquals(0f, stop())
        // 0 + 28 = 28 is exactly half the height, and stopping snaps it to 56, so reaching half
        // counts as hiding.
        scroll(28)
        assertEquals(56f, stop())
    }
}
