/*
 * Picks a font in the settings sheet and checks that it is saved under App.fontKey and drawn in
 * the reader's first verse. A restart is then simulated: App.defaultFont is cleared, the look
 * settings are reloaded and the activity is recreated, and the font must come back from
 * preferences.
 */
package com.raltetra.bible

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.FontStylePanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReadingFontTest {

    /**
     * Takes the child at index 1 of the laid-out list.
     */
    private fun firstVerse(main: MainActivity) = Reader.lay(main.recycler).getChildAt(1).findViewById<TextView>(R.id.verseText)

    @Test
    fun aFontPickedInTheSettingsSheetIsTheReadersAndIsKept() {
        val reader = Reader.start()
        val main = reader.get()
        // FontLoadAction loads the fonts in the background as the app starts.
        val yebse = Reader.await { App.fonts["yebse.ttf"]?.typeface }!!
        main.showSettings()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (main.supportFragmentManager.findFragmentByTag("settings") as SettingsSheet).view!!
        val panel = sheet.findViewById<ViewGroup>(R.id.fontPanelContainer).getChildAt(0) as FontStylePanel
        (panel.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        val fonts = Reader.lay((ShadowDialog.getLatestDialog() as MaterialDialog).recyclerView)
        // a tap on a row the list is redrawing picks nothing
        val redrawn = fonts.findViewHolderForAdapterPosition(0)!!.itemView
        fonts.adapter!!.notifyDataSetChanged()
        redrawn.performClick()
        assertEquals(null, App.instance.preferences.getString(App.fontKey, null))
        // The list is laid out again, and the row is found by the font's position in App.fonts'
        // key order.
        Reader.lay(fonts).findViewHolderForAdapterPosition(App.fonts.keys.indexOf("yebse.ttf"))!!.itemView.performClick()

        assertEquals("yebse.ttf", App.instance.preferences.getString(App.fontKey, null))
        // An identity check: the verse must use the very Typeface object that was loaded.
        assertTrue(firstVerse(main).typeface === yebse)

        // After a restart the app reads the kept font and the reader takes it as it starts.
        App.defaultFont = ""
        App.instance.loadLookSettings()
        // The reload may make a new Typeface object, so the check after recreate compares against
        // this one.
        val reloaded = Reader.await { App.fonts["yebse.ttf"]?.typeface }!!
        reader.recreate()
        assertEquals("yebse.ttf", App.defaultFont)
        assertTrue(firstVerse(reader.get().also { Reader.waitFor(it, null) }).typeface === reloaded)
    }
}
