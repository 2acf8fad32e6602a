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
        // 66 books of one chapter; Genesis 1:1 and Exodus 1:2 open a paragraph, Leviticus 1:1 has
        // the mark too far in.
        val books = List(66) { b ->
            val verses = when (b) {
                0 -> listOf("@^In the beginning", "And the earth")
                1 -> listOf("Now these are the names", "@^Reuben, Simeon")
                2 -> listOf("And the LORD @^called", "Speak")
                else -> listOf("Verse one", "Verse two")
            }
            YesModule.Book("Book $b", "B$b", listOf(verses))
        }
        val module = YesModule.write(folder.newFile("full.yes"), "Full YES Bible", "FYB", books)
        App.instance.navigator.setBible(BibleFileParser.buildBible(Yes1Reader(module), null))

        val tools = Robolectric.buildActivity(DeveloperTools::class.java).setup().get()
        tools.findViewById<View>(R.id.dump_paragraph).performClick()

        assertEquals("Paragraphes found : 2", ShadowToast.getTextOfLatestToast())
        assertEquals("[257, 65794]", File(tools.filesDir, "para_ari.txt").readText())
    }
}
