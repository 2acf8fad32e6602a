/*
 * Walks the guided tour that starts from the navigation menu, clicking each overlay step and
 * checking what the step acts out: the contents menu opens, verse 3 is selected and then
 * highlighted amber, a second bible is chosen, and no overlay is left after the last step.
 */
package com.raltetra.bible

import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TourTest {
    @Test
    fun theTourWalksItsStepsToTheEndActingThemOut() {
        val main = Reader.start().get()
        Reader.lay(main.recycler)
        val menu = Reader.await { main.findViewById<SlidingMenu>(R.id.slidingmenumain) }!!
        main.findViewById<View>(R.id.fab).performClick()
        (menu.menu as NavigationView).menu.performIdentifierAction(R.id.menu_show_welcom_msg, 0)

        val decor = main.window.decorView as ViewGroup
        // The current step is the decor's last child when its class is named TapTargetView;
        // otherwise this returns null.
        fun step(): View? = decor.getChildAt(decor.childCount - 1).takeIf { it.javaClass.simpleName == "TapTargetView" }
        fun next() {
            step()!!.performClick()
            Reader.settle()
        }

        repeat(3) { next() }
        assertTrue(main.tocMenu.isShowing())
        next()
        // The recycler is laid out again so verse rows exist for the next step to select.
        Reader.lay(main.recycler)
        next()
        assertTrue(main.primaryFormatter!!.getSelectedPositions()[3])
        next()
        assertEquals(ContextCompat.getColor(main, R.color.md_amber_A), main.primaryFormatter!!.getVerse(3)!!.highlightColor)
        repeat(4) { next() }
        Reader.choose("Plain English Bible")
        assertNotNull(main.secondaryBible())
        next()
        assertEquals(null, step())
    }
}
