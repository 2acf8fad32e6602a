/*
 * Tests Yes1Reader on a module written by YesModule. It checks names, the book list, verse text by
 * 1-based chapter and verse, null past the last verse or chapter, and reading after release. It
 * also checks that anything without the module header gives an IOException naming the file.
 */
package com.raltetra.bible.yes1

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import yuku.alkitab.util.Ari
import java.io.IOException

class Yes1ReaderTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun readsNamesBooksAndVersesOfAModule() {
        // The second verse holds non-ASCII text, to check that the text section is decoded as
        // UTF-8.
        val reader = Yes1Reader(YesModule.write(folder.newFile("m.yes"), "Long Name", "LN", listOf(
            YesModule.Book("Genesis", "Gen", List(50) { c -> listOf("Gen ${c + 1}:1", "Gen ${c + 1}:2 – ünicode") }),
            YesModule.Book("Exodus", "Exo", listOf(listOf("Exo 1:1"))))))
        assertEquals("Long Name", reader.longName())
        assertEquals("LN", reader.shortName())
        // The reader's shortName is expected to return the book name the writer stored.
        assertEquals(listOf("Genesis", "Exodus"), reader.books().map { it.shortName })
        assertEquals(50, reader.info().c)
        val genesis = reader.books()[0]
        assertEquals("Gen 50:2 – ünicode", reader.loadVerseText(genesis, 50, 2))
        assertNull(reader.loadVerseText(genesis, 50, 3))
        assertNull(reader.loadVerseText(genesis, 51, 1))
        // The reader still answers after release, and the address counts books from zero, so book
        // 1 is Exodus.
        reader.release()
        assertEquals("Exo 1:1", reader.getVerseText(Ari.encode(1, 1, 1)))
    }

    @Test
    fun aFileWithAnotherHeaderIsRefused() {
        val file = folder.newFile("x.yes").apply { writeText("not a module") }
        val refused = assertThrows(IOException::class.java) { Yes1Reader(file) }
        assertEquals("Not a YES1 module: $file", refused.message)
    }
}
