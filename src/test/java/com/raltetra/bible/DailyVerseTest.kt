package com.raltetra.bible

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DailyVerseTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theVerseOfTheDayIsAVerseOfTheReadingBibleKeptUntilTheNextIsAsked() {
        app.initialize()
        val verse = app.findCurrentVerse(true)!!
        val sample = listOf("Genesis 1:1", "Genesis 1:2", "Genesis 1:3", "Genesis 1:4", "Genesis 1:5", "Genesis 2:1",
                "Genesis 2:2", "Genesis 2:3", "Matthew 1:1", "Matthew 1:2", "1 Esdras 1:1")
        val reference = "${verse.bookName} ${verse.chapter}:${verse.verseNum}"
        assertTrue(reference, reference in sample)
        assertTrue(verse.verse, verse.verse.startsWith(verse.verseNum + " "))
        assertSame(verse, app.findCurrentVerse(false))
    }
}
