/*
 * Selects verses by clicking reader rows, then checks the text the copy button puts on the
 * clipboard and the text sent through the share chooser. One verse is copied as a quote followed
 * by its reference. Adjacent verses get a heading, a rule line and numbered verses. Verses with a
 * gap get an ellipsis line between them.
 */
package com.raltetra.bible

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomSheetBehavior
import android.view.View
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectionTest {

    /**
     * Rows are child indexes of the laid-out list: index 1 is verse 1, as the copied text shows.
     * Each click adds to the selection, and settle() waits for the sheet's animation.
     */
    private fun select(main: MainActivity, vararg rows: Int) {
        val list = Reader.lay(main.recycler)
        for (row in rows) list.getChildAt(row).performClick()
        Reader.settle()
    }

    /**
     * The !! fails if the copy put nothing on the clipboard.
     */
    private fun copied(main: MainActivity): String {
        main.findViewById<View>(R.id.copy).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip!!.getItemAt(0).text.toString()
    }

    @Test
    fun twoSelectedVersesAreCopiedAndSharedWithTheirReferenceAndBible() {
        val main = Reader.start().get()
        select(main, 1, 2)
        // Selecting verses expands the action sheet.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, main.bottomSheetBehavior!!.state)
        val text = copied(main)
        assertEquals("Genesis 1 (KJV)\n\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\n" +
                "1 In the beginning God created the heaven and the earth.\n" +
                "2 And the earth was without form, and void; and darkness was upon the face of the deep." +
                " And the Spirit of God moved upon the face of the waters.", text)
        main.findViewById<View>(R.id.share).performClick()
        // Share starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND, and its text must equal
        // the copied text.
        val chooser = shadowOf(main).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun oneVerseIsQuotedWithItsReferenceAndVersesApartAreMarked() {
        val main = Reader.start().get()
        select(main, 1)
        assertEquals("\u201cIn the beginning God created the heaven and the earth.\u201d\n  \u2014 Genesis 1:1 (KJV)", copied(main))
        // Verse 1 stays selected, so adding verse 3 gives a copy with a gap line between 1 and 3.
        select(main, 3)
        assertEquals("Genesis 1 (KJV)\n\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\n" +
                "1 In the beginning God created the heaven and the earth.\n\n \u2026  \n" +
                "3 And God said, Let there be light: and there was light.", copied(main))
    }
}
