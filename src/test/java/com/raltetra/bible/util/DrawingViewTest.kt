/*
 * Checks that DrawingView.fitTextToHeight picks a text size whose centered layout fits the box's
 * width and height. The size must be smaller for a lower box, and never smaller for shorter text
 * in the same box. The test then checks that setTextHeight stores the new height at once but
 * refits the size only once the main looper runs.
 */
package com.raltetra.bible.util

import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawingViewTest {
    private val verse = "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life."

    /**
     * Measures an item as a StaticLayout with its own size and its effect's typeface, center
     * aligned, with line spacing 1 and no extra padding.
     */
    private fun heightAt(item: TextItem, width: Int): Int {
        val paint = TextPaint().apply { textSize = item.textSize; typeface = item.effect?.typeface }
        return StaticLayout(item.text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false).height
    }

    @Test
    fun textSizeIsFittedToItsBoxAndRefittedWhenTheBoxHeightChanges() {
        val view = DrawingView(RuntimeEnvironment.getApplication())
        val tall = TextItem().apply { text = verse }
        val low = TextItem().apply { text = verse }
        val short = TextItem().apply { text = "Jesus wept." }

        view.fitTextToHeight(tall, 600, 240, false)
        view.fitTextToHeight(low, 600, 80, false)
        view.fitTextToHeight(short, 600, 80, false)

        // Each fitted size lies between 1 and the box height, and its layout fits inside the box.
        assertTrue(tall.textSize in 1f..240f && heightAt(tall, 600) <= 240)
        assertTrue(low.textSize in 1f..80f && heightAt(low, 600) <= 80)
        assertTrue("${low.textSize} < ${tall.textSize}", low.textSize < tall.textSize)
        assertTrue(low.textSize <= short.textSize)

        // The text-height bar refits later, through the view's handler.
        view.layout(0, 0, 600, 480)
        view.addText(low)
        // selectedIndex 0 makes low the item that the height bar changes.
        view.selectedIndex = 0
        val before = low.textSize
        view.setTextHeight(50)
        assertEquals(50, low.height)
        assertEquals(before, low.textSize, 0f)
        // Running the looper delivers the refit posted to the view's handler.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(low.textSize > before && heightAt(low, 600) <= 240)
    }
}
