/*
 * Tests the second Bible. The first test switches the single pane to another Bible. The second
 * opens the split view on two Bibles and checks that a dragged ratio is kept. The third drags past
 * the ends of the handle, which rotates the split or swaps the two Bibles. Each choice is checked
 * in preferences and, where the activity is recreated, in what it shows afterwards. Reader.settle
 * lets delayed looper messages run between steps, so layout and stored values have caught up
 * before the checks.
 */
package com.raltetra.bible

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.SplitHandleButton.Orientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaneBiblesTest {

    /**
     * A getter, so each use reads the current App instance.
     */
    private val prefs get() = App.instance.preferences

    private fun secondVerses(main: MainActivity) = Reader.texts(main.recycler2, R.id.verseText)

    @Test
    fun thePaneSwitchesToTheSecondBibleAndKeepsItAfterARestart() {
        val reader = Reader.start()
        // The name button opens the list dialog in which Reader.choose taps the Bible.
        reader.get().findViewById<View>(R.id.bible_name).performClick()
        Reader.choose("Plain English Bible")
        assertNotNull(Reader.await { Reader.verses(reader.get()).getOrNull(1)?.takeIf { it.startsWith("1 First of all, God made") } })
        // Polled until the chosen Bible's name appears under the selected-Bible key.
        assertEquals("Plain English Bible", Reader.await { prefs.getString(App.selectedBiblePrefKey(), null) })

        reader.recreate()
        Reader.waitFor(reader.get(), "Genesis  1")
        // After recreation the button shows the Bible's short name.
        assertEquals("PEB", reader.get().findViewById<TextView>(R.id.bible_name).text.toString())
        assertTrue(Reader.verses(reader.get())[1].startsWith("1 First of all, God made"))
    }

    @Test
    fun theSplitViewShowsBothBiblesAndKeepsTheDraggedRatio() {
        val reader = Reader.start()
        val main = reader.get()
        main.findViewById<View>(R.id.action_split).performClick()
        Reader.choose("Plain English Bible")
        assertNotNull(Reader.await { secondVerses(main).getOrNull(1)?.takeIf { it.startsWith("1 First of all, God made") } })
        assertTrue(Reader.verses(main)[1].startsWith("1 In the beginning God created"))

        val handle = main.splitHandle()!!
        val before = main.splitFirstView().height
        val time = SystemClock.uptimeMillis()
        // Drags the handle 60 pixels down in four events sharing one timestamp.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f))
            handle.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10f, y, 0))
        Reader.settle()
        val ratio = prefs.getFloat(App.splitRatioKey(), 0.5f)
        // The stored ratio is the first pane's new height over the height left after the handle;
        // for a 500-pixel pane, a 1000-pixel layout and a 20-pixel handle, (500 + 60) / 980 ≈
        // 0.571.
        assertEquals((before + 60f) / (main.splitLayout().height - handle.height), ratio, 0.01f)

        reader.recreate()
        val again = reader.get()
        assertNotNull(Reader.await { secondVerses(again).getOrNull(1)?.takeIf { it.startsWith("1 First of all, God made") } })
        Reader.settle()
        assertEquals(View.VISIBLE, again.splitHandle()!!.visibility)
        // After recreation the first pane's height is rebuilt from the stored ratio, truncated to
        // an int.
        assertEquals(((again.splitLayout().height - again.splitHandle()!!.height) * ratio).toInt(), again.splitFirstView().height)
    }

    @Test
    fun draggingPastTheEndRotatesAndPastTheStartSwapsTheBibles() {
        val main = Reader.start().get()
        // Opens the split on the second Bible without going through the dialog.
        BibleSelectHandler(main).onBibleSelected(App.instance.findBible("Plain English Bible"))
        Reader.settle()
        val drag = SplitDragCallback(main)
        val handle = main.splitHandle()!!

        // A short vertical drag keeps the vertical orientation and the first Bible.
        drag.onDragStart(); drag.onVerticalDrag(0f, 20f); drag.onDragEnd()
        assertEquals(Orientation.vertical, handle.orientation)
        assertEquals("King James Version", main.navigator.bible?.name)

        // A drag far past the end rotates the split to horizontal without swapping the Bibles.
        drag.onDragStart(); drag.onVerticalDrag(0f, 10_000f); drag.onDragEnd()
        assertEquals(Orientation.horizontal, handle.orientation)
        assertEquals("King James Version", main.navigator.bible?.name)

        Reader.settle()
        // side by side, the first pane's width follows a sideways drag
        val width = main.splitFirstView().width
        drag.onDragStart(); drag.onHorizontalDrag(-20f, 0f)
        // Dragging 20 pixels left narrows the first pane's layout width by 20.
        assertEquals(width - 20, main.splitFirstView().layoutParams.width)
        drag.onDragEnd()
        Reader.settle()
        // A drag far past the start turns the split back to vertical and swaps the Bibles, and the
        // new first Bible is saved under bibleKey.
        drag.onDragStart(); drag.onHorizontalDrag(-10_000f, -10_000f); drag.onDragEnd()
        assertEquals(Orientation.vertical, handle.orientation)
        assertEquals("Plain English Bible", main.navigator.bible?.name)
        assertEquals("King James Version", main.secondaryBible()?.name)
        assertEquals("Plain English Bible", prefs.getString(App.bibleKey(), null))
    }
}
