/*
 * Tests GeezKeyboard in a bare Robolectric activity. It finds keys by walking the keyboard's view
 * tree for Buttons, presses them with a touch down and up, and reads the resulting text from the
 * attached EditText. A base letter key types its letter and fills the top row with that letter's
 * forms, and pressing a form replaces the letter. The numeral key fills that row with numerals,
 * which are added after the letter.
 */
package com.raltetra.bible.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeezKeyboardTest {
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    private val keyboard = GeezKeyboard(activity)
    private val field = EditText(activity)

    /**
     * Collects Buttons in depth-first order; form relies on this order and takes the first 11 as
     * the top row.
     */
    private fun keys(group: ViewGroup = keyboard): List<Button> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) { is Button -> listOf(child); is ViewGroup -> keys(child); else -> emptyList() }
    }

    /**
     * Sends touch events at (1, 1), as a finger would press, rather than a click.
     */
    private fun press(key: View) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Finds the key tagged "main" whose label is that code point; first throws if no such key
     * exists.
     */
    private fun base(letter: Int) = keys().first { it.tag == "main" && it.text.toString() == String(Character.toChars(letter)) }
    private fun form(index: Int) = keys().take(11)[index]

    @Test
    fun aBaseKeyThenOneOfItsFormsTypesTheSyllable() {
        keyboard.attachTo(field, null, false)

        press(base(0x1230))          // ሰ
        press(base(0x1208))          // ለ, and the top row offers its forms
        press(form(3))               // ላ replaces ለ
        press(base(0x1218))          // መ
        press(form(5))               // ም
        assertEquals("ሰላም", field.text.toString())

        press(keys().first { it.tag == " _____ " })
        press(base(0x12a8))          // ከ: its eighth form is ኳ, not base + 7
        assertEquals("ኳ", form(7).text.toString())
        press(form(7))
        // The final text shows that the space key's space is kept and that this key removes the ኳ.
        press(keys().first { it.tag == "\u2190" })
        assertEquals("ሰላም ", field.text.toString())
    }

    @Test
    fun aNumeralAfterALetterIsAddedToItAndAKeyWithoutAFieldDoesNothing() {
        // Before attachTo there is no field, and the press must neither throw nor type anything.
        press(form(0))               // no field yet
        keyboard.attachTo(field, null, false)

        press(base(0x1230))          // ሰ
        press(keys().first { it.tag == "geeznum" })
        press(form(1))               // the second numeral follows the letter
        assertEquals("ሰ" + form(1).text, field.text.toString())
    }
}
