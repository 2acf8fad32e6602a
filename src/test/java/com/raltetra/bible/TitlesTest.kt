package com.raltetra.bible

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TitlesTest {

    private val app get() = App.instance

    @Test
    fun titleFileKeepsItsVersesAndARenameLeavesNoOldFile() {
        val verse = Verse("3", "3 And God said, Let there be light", 1, false, 0, 0, "King James Version", "Genesis")
        verse.note = "first words"
        verse.highlightColor = 0x5500ff00
        val title = Title().apply { title = "Light"; verses.add(verse) }
        app.saveTitle(title, null, true)
        val first = title.file!!
        title.title = "Day one"
        app.saveTitle(title, "Light", true)
        assertFalse(first.exists())

        app.refresh()
        val back = app.titles.single()
        assertEquals("Day one", back.title)
        assertEquals(title.file, back.file)
        assertEquals(listOf(verse), back.verses)
        assertEquals("first words", back.verses[0].note)
        assertEquals(0x5500ff00, back.verses[0].highlightColor)
        assertTrue(app.isTitlesLoaded)
    }
}
