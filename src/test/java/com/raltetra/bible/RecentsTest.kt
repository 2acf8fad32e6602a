/*
 * Checks that the chapters read are saved as recents and come back from the database when the app
 * starts again. They are listed newest first in the bottom sheet, and a tap opens one. The recents
 * table's round trip returns only thirty entries.
 */
package com.raltetra.bible

import android.support.design.widget.BottomSheetBehavior
import android.view.View
import com.king.james.bible.kjv.offline.R
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class RecentsTest {

    /**
     * A getter, so each use reads the current App.instance.
     */
    private val app get() = App.instance

    @Test
    fun twoChaptersReadAreInTheRecentsAfterAReopenAndATapOpensOne() {
        val reader = Reader.start()
        Reader.settle()
        reader.get().findViewById<View>(R.id.nextFab).performClick()
        Reader.waitFor(reader.get(), "Genesis  2")
        Reader.settle()
        // The reader is torn down before the recents are loaded again, as on a real exit.
        reader.pause().stop().destroy()

        // the app starts again: the recents come from the database
        assertNotNull(Reader.await {
            // Each try clears the list and runs AppDbInitializer synchronously through
            // doAsync(...).get(). It repeats until two entries load, since saving may finish
            // later.
            app.recents = ArrayList()
            app.doAsync(task = AppDbInitializer(app)).get()
            app.recents.takeIf { it.size == 2 }
        })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Reader.waitFor(main, "Genesis  2")
        main.findViewById<View>(R.id.menu_recent).performClick()
        Reader.settle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, main.getBottomSheet()!!.state)
        val list = main.findViewById<android.support.v7.widget.RecyclerView>(R.id.recentRecycler)
        // Newest first: Genesis 2, read last, heads the list.
        assertEquals(listOf("Genesis 2  [ King James Version]", "Genesis 1  [ King James Version]"), Reader.texts(list, R.id.title_tv))
        Reader.tap(list, R.id.title_tv, "Genesis 1")
        assertEquals("Genesis  1", Reader.waitFor(main, "Genesis  1"))
        Reader.settle()
        // Opening a recent chapter hides the sheet.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, main.getBottomSheet()!!.state)
    }

    @Test
    fun theRecentsTableGivesBackTheNewestThirtyOfWhatWasSaved() {
        // 35 entries for chapters 1 to 35, written in list order through initDatabase.
        app.recents = ArrayList((1..35).map { RecentData("King James Version", "Genesis", 0, it, 0, 0) })
        DatabaseInitLambda(app).initDatabase(AnkoAsyncContext(WeakReference(app)))
        app.recents = ArrayList()
        app.recentsDatabase().use(RecentLoader(AppDbInitializer(app)))
        // The round trip gives back the first thirty entries of the saved list, in order; chapters
        // 31 to 35 are dropped.
        assertEquals((1..30).toList(), app.recents.map { it.chapter })
        // The whole RecentData is compared, so all six fields must survive the round trip.
        assertEquals(RecentData("King James Version", "Genesis", 0, 1, 0, 0), app.recents[0])
    }
}
