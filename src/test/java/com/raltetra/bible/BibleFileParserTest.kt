/*
 * Checks how BibleFileParser turns a Bible catalogue XML into a bible with parts and books. The
 * input comes either from the asset shipped at bibles/kjv.xml or from inline strings. Each test
 * parses once, then asserts on the resulting names, flags, part and book order, and book equality.
 */
package com.raltetra.bible

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BibleFileParserTest {

    /**
     * The !! fails the test at once if parseStream returns null, so every assertion after it works
     * on a parsed bible.
     */
    private fun parse(xml: String) = BibleFileParser.parseStream(xml.byteInputStream())!!

    @Test
    fun readsTheShippedCatalogue() {
        // The shipped catalogue is read straight from the app's assets through Robolectric. Its
        // third part, path "ap", is expected to come unselected.
        val bible = BibleFileParser.parseStream(RuntimeEnvironment.getApplication().assets.open("bibles/kjv.xml"))!!
        assertEquals("King James Version", bible.name)
        assertEquals("KJV", bible.metadata.shortName)
        assertEquals("kjv", bible.path)
        assertEquals("King James Version (1769), public domain.", bible.metadata.copyright)
        assertFalse(bible.encrypted)
        assertFalse(bible.metadata.isDownloaded())
        assertEquals(listOf("ot", "nt", "ap"), bible.parts.map { it.path })
        val genesis = bible.parts[0].books.single()
        assertEquals("Genesis", genesis.displayName)
        assertEquals(2, genesis.chapterCount)
        assertFalse(bible.parts[2].selected)
    }

    @Test
    fun sortsBooksByNameAddsTheMissingApocryphaAndReadsTheFlags() {
        // The inline catalogue lists Genesis before Exodus and gives Exodus an abbreviation but no
        // chapter count. It also sets encrypted="yes" and has no apocrypha part, so each assertion
        // below covers one of these cases.
        val bible = parse("""<bible name="B" shortName="b" assetPath="p" extPath="" fonts="" locale="en" encrypted="yes" strongs="true" version="3">
            <part name="Old" codeName="OT" path="o" pos="0">
              <book name="Genesis" chapters="50"/>
              <book name="Exodus" abbreviation="Exo" pos="1"/>
            </part>
            <part name="New" codeName="NT" path="n" pos="1"/>
            </bible>""")
        assertEquals(listOf("Exodus", "Genesis"), bible.parts[0].books.map { it.name })
        assertEquals("Exo", bible.parts[0].books[0].displayName)
        // A book with no chapters attribute counts as one chapter.
        assertEquals(1, bible.parts[0].books[0].chapterCount)
        assertEquals(listOf("Old", "New", "Apocrypha"), bible.parts.map { it.name })
        assertTrue(bible.parts[0].selected)
        // only "true" turns decoding on
        assertFalse(bible.encrypted)
        assertTrue(bible.isReady)
    }

    @Test
    fun aPartWithoutBooksKeepsThePartAfterIt() {
        // The first part has no books at all, yet parsing must still reach the second part and
        // append the apocrypha after it.
        val bible = parse("""<bible name="B" shortName="b" assetPath="p" extPath="" fonts="" locale="en">
            <part name="Old" codeName="OT" path="o" pos="0"/>
            <part name="New" codeName="NT" path="n" pos="1"><book name="Matthew" chapters="28"/></part>
            </bible>""")
        assertEquals(listOf("Old", "New", "Apocrypha"), bible.parts.map { it.name })
        assertEquals(listOf("Matthew"), bible.parts[1].books.map { it.name })

        // a parsed book (labelled with its Bible) and its unlabelled equal hash alike
        val matthew = bible.parts[1].books[0]
        // The last two constructor arguments differ from the parsed book's, yet equals and
        // hashCode must agree, so neither may depend on them.
        val copy = Book("Matthew", 28, matthew.part, "", 0)
        assertEquals(matthew, copy)
        assertEquals(matthew.hashCode(), copy.hashCode())
    }
}
