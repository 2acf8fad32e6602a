/*
 * Checks that PaletteAnalyzer picks the status bar icon shade from a skin's toolbar colour: the
 * analyzer is invoked straight on the test thread against a real MainActivity, and the window's
 * flags are read back afterwards.
 */
package com.raltetra.bible

import android.view.View
import org.jetbrains.anko.AnkoAsyncContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class StatusBarContrastTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun darkIcons(skin: String): Boolean {
        PaletteAnalyzer(activity, App.skins[skin]!!).invoke(AnkoAsyncContext(WeakReference(activity)))
        // Infix and binds tighter than !=, so this tests the light-status-bar bit alone; a set bit
        // means dark icons.
        return activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
    }

    @Test
    fun aPaleToolbarGetsDarkStatusIconsAndADarkToolbarLightOnes() {
        assertTrue(darkIcons("White"))
        assertEquals(0xFFFFFFFF.toInt(), activity.window.statusBarColor)
        assertTrue(!darkIcons("Teal2"))
        assertTrue(darkIcons("Grey"))
        assertTrue(!darkIcons("Coffee"))
    }
}
