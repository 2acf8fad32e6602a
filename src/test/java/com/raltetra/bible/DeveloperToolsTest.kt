/*
 * Builds a YES module on disk, makes it the current bible, and checks the developer tools'
 * paragraph dump. The dump must find exactly the verses that begin with the paragraph mark. The
 * count goes to a toast and the list to para_ari.txt in the app's files directory.
 */
package com.raltetra.bible

import android.view.View
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.dev.DeveloperTools
import com.raltetra.bible.yes1.Yes1Reader
import com.raltetra.bible.yes1.YesModule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeveloperToolsTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun dumpWritesTheArisOfVersesThatOpenWithAParagraphMark() {
        // 66 books of one chapter, Exodus of two; Genesis 1:1, Exodus 1:2 and Exodus 2:1 open a
        // paragraph, Leviticus 1:1 has the mark too far in.
        val books = List(66) { b ->
            val chapters = when (b) {
                0 -> listOf(listOf("@^In the beginning", "And the earth"))
                1 -> listOf(listOf("Now these are the names", "@^Reuben, Simeon"), listOf("@^And there went a man", "And the woman"))
                2 -> listOf(listOf("And the LORD @^called", "Speak"))
                else -> listOf(listOf("Verse one", "Verse two"))
            }
            YesModule.Book("Book $b", "B$b", chapters)
        }
        val module = YesModule.write(folder.newFile("full.yes"), "Full YES Bible", "FYB", books)
        // The module file is read through Yes1Reader and built into a bible with no catalogue,
        // which becomes the navigator's bible.
        App.instance.navigator.setBible(BibleFileParser.buildBible(Yes1Reader(module), null))

        val tools = Robolectric.buildActivity(DeveloperTools::class.java).setup().get()
        tools.findViewById<View>(R.id.dump_paragraph).performClick()

        assertEquals("Paragraphes found : 3", ShadowToast.getTextOfLatestToast())
        // The numbers equal book × 65536 + chapter × 256 + verse, with books counted from zero.
        // Genesis 1:1 is 256 + 1 = 257, Exodus 1:2 is 65536 + 256 + 2 = 65794, and Exodus 2:1 is
        // 65536 + 512 + 1 = 66049.
        assertEquals("[257, 65794, 66049]", File(tools.filesDir, "para_ari.txt").readText())
    }
}
