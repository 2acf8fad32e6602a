/*
 * Tests the settings sheet: skins, text size, line spacing, red letters and the Ge'ez keyboard
 * switch. Each change is checked on the reader's verse rows and in the preferences. restart() then
 * puts App's statics back to their first values, reloads the look settings and recreates the
 * reader, showing the values come back from preferences. The keyboard test types on the on-screen
 * keyboard in the search box and in the note editor.
 */
package com.raltetra.bible

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun openSettings(main: MainActivity): View {
        // Idling the main looper commits the fragment transaction, so the sheet's view exists; the
        // !! fails if it doesn't.
        main.showSettings()
        shadowOf(Looper.getMainLooper()).idle()
        return (main.supportFragmentManager.findFragmentByTag("settings") as SettingsSheet).view!!
    }

    /** The app as a new process starts it (its statics back to their first values), then the reader again. */
    private fun restart(reader: ActivityController<MainActivity>): MainActivity {
        // With these reset, the values seen after recreate must come from loadLookSettings reading
        // the preferences.
        App.skin = Skin()
        App.redLetterOn = false
        App.instance.loadLookSettings()
        reader.recreate()
        return reader.get().also { Reader.waitFor(it, "Genesis  1") }
    }

    /** A finger put down on the bar and slid to the given progress. */
    private fun drag(bar: SeekBar, progress: Int) {
        // The bar is laid out 1000 px wide so a progress value can be turned into a touch x.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        bar.layout(0, 0, 1000, bar.measuredHeight)
        // x = left padding + usable width × progress / max. For example, with no padding and max
        // 100, progress 20 gives x = 200 and the finger starts at 500.
        val x = bar.paddingLeft + (1000 - bar.paddingLeft - bar.paddingRight) * progress / bar.max.toFloat()
        val start = if (x > 500) x - 300 else x + 300
        // Down 300 px away, a move onto x and up at x, all at y = 5 and time 0.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to start, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, 5f, 0))
    }

    private fun row(main: MainActivity, verse: String): TextView {
        val list = Reader.lay(main.recycler)
        // Matching the number plus a space keeps "1" from matching verse 10.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.verseText) }
                .first { it.text.startsWith("$verse ") }
    }

    /**
     * Only spans in the skin's red-letter colour count, so other coloured spans are ignored.
     */
    private fun redWords(text: TextView): List<String> = (text.text as Spanned).let { s ->
        s.getSpans(0, s.length, ForegroundColorSpan::class.java).filter { it.foregroundColor == App.skin.redLetterColor_2 }
                .map { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString() }
    }

    /**
     * The cast fails if the background isn't a ColorDrawable.
     */
    private fun background(main: MainActivity) = (main.splitLayout().background as ColorDrawable).color

    @Test
    fun aPickedSkinColoursTheReaderAndStaysAfterARestart() {
        val reader = Reader.start()
        var main = reader.get()
        val themes = openSettings(main).findViewById<LinearLayout>(R.id.themeList)
        // Clicks the theme row whose text is the skin's name; each pick changes both the
        // background and the verse text colour.
        fun pick(name: String) = (0 until themes.childCount).map { themes.getChildAt(it) as TextView }
                .first { it.text == name }.performClick()

        pick("Night")
        assertEquals(ContextCompat.getColor(main, R.color.md_grey_850), background(main))
        assertEquals(App.skins["Night"]!!.textColor, row(main, "1").currentTextColor)
        pick("Blue")
        assertEquals(ContextCompat.getColor(main, R.color.md_blue_theme), background(main))
        assertEquals(App.skins["Blue"]!!.textColor, row(main, "1").currentTextColor)

        main = restart(reader)
        assertEquals("Blue", App.skin.name)
        assertEquals(ContextCompat.getColor(main, R.color.md_blue_theme), background(main))
    }

    @Test
    fun textSizeLineSpacingAndRedLettersReformatTheVersesEachUnderItsOwnKey() {
        val reader = Reader.start()
        var main = reader.get()
        var sheet = openSettings(main)
        // Turns sp into px with the display metrics, since TextView.textSize is in px.
        val sp = { size: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, main.resources.displayMetrics) }

        // Progress 20 gives 30 sp, saved as 30 under getFontSizeKey().
        drag(sheet.findViewById(R.id.fontSizeSB), 20)
        assertEquals(sp(30f), row(main, "1").textSize)
        // Progress 5 gives a spacing multiplier of 1.5. The size check after it shows the spacing
        // change keeps the text size.
        drag(sheet.findViewById(R.id.lineSpace), 5)
        assertEquals(1.5f, row(main, "1").lineSpacingMultiplier)
        assertEquals(sp(30f), row(main, "1").textSize)
        assertEquals(emptyList<String>(), redWords(row(main, "3")))
        // Turning red letters on colours "Let there be light" in verse 3, and the spacing stays
        // 1.5.
        sheet.findViewById<View>(R.id.toggle_red_letter).performClick()
        assertEquals(listOf("Let there be light"), redWords(row(main, "3")))
        assertEquals(1.5f, row(main, "1").lineSpacingMultiplier)

        val prefs = App.instance.preferences
        assertEquals(30, prefs.getInt(App.getFontSizeKey(), 0))
        assertEquals(1.5f, prefs.getFloat(App.getLineSpacingKey(), 0f))
        assertTrue(prefs.getBoolean(App.redLetterKey, false))

        main = restart(reader)
        assertEquals(sp(30f), row(main, "1").textSize)
        assertEquals(1.5f, row(main, "1").lineSpacingMultiplier)
        assertEquals(listOf("Let there be light"), redWords(row(main, "3")))
        sheet = openSettings(main)
        // A reopened sheet shows the saved values again: both bar positions and the toggle.
        assertEquals(20, sheet.findViewById<SeekBar>(R.id.fontSizeSB).progress)
        assertEquals(5, sheet.findViewById<SeekBar>(R.id.lineSpace).progress)
        assertTrue(sheet.findViewById<android.widget.CompoundButton>(R.id.toggle_red_letter).isChecked)
    }

    @Test
    fun theKeyboardSwitchGivesTheSearchBoxTheGeezKeyboard() {
        val main = Reader.start().get()
        openSettings(main).findViewById<View>(R.id.toggle_keyboard).performClick()
        assertTrue(App.instance.preferences.getBoolean(App.getKeyboardKey(), false))
        main.findViewById<View>(R.id.action_search).performClick()
        val field = main.findViewById<EditText>(R.id.search_ET)
        // A touch down on the field shows the Ge'ez keyboard; 400 ms of looper time lets it
        // appear.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val keyboard = main.keyboard!!
        assertEquals(View.VISIBLE, keyboard.visibility)

        // Collects every Button in view order, going down into nested groups. The indexes used
        // below refer to this order.
        fun keys(group: ViewGroup): List<Button> = (0 until group.childCount).flatMap {
            when (val child = group.getChildAt(it)) { is Button -> listOf(child); is ViewGroup -> keys(child); else -> emptyList() }
        }
        // Only ACTION_DOWN is sent; the typed text below shows a key acts on it.
        fun press(key: View) = key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Finds the key tagged "main" whose text is that code point.
        fun base(letter: Int) = keys(keyboard).first { it.tag == "main" && it.text.toString() == String(Character.toChars(letter)) }
        press(base(0x1230))             // ሰ
        press(base(0x1208))             // ለ
        // After a base key is pressed, index 3 of the key list is the form named in the comment.
        press(keys(keyboard)[3])        // its fourth form, ላ
        press(base(0x1218))             // መ
        press(keys(keyboard)[5])        // ም
        assertEquals("ሰላም", field.text.toString())

        // the note editor too
        NotesScreen.tapVerse(main, "1")
        main.findViewById<View>(R.id.note).performClick()
        val note = Robolectric.buildActivity(NoteActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val edit = note.findViewById<EditText>(R.id.note_et)
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.VISIBLE, note.keyboard!!.visibility)
        assertEquals(View.VISIBLE, note.keyboardContainer!!.visibility)
        press(keys(note.keyboard!!).first { it.tag == "main" && it.text.toString() == "ሰ" })
        assertEquals("ሰ", edit.text.toString())
    }
}
