/*
 * Follows a Bible module from file to reader. The route picks a .yes file in FileChooserActivity
 * from the version list, or imports directly through VersionsActivity.importFile. MainActivity
 * then reopens on the new bible, and a zipped .ZBL file gets unpacked. Imports finish later, so
 * results are polled on the main looper.
 */
package com.raltetra.bible

import android.Manifest
import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.filechooser.FileChooserActivity
import com.raltetra.bible.model.VersionsActivity
import com.raltetra.bible.util.ReadingPlanDatabase
import com.raltetra.bible.yes1.YesModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ImportModuleTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Unlike the helper in ImageCreaterActivityTest, this poll never returns null. It idles the
     * main looper 50 ms at a time and throws IllegalStateException "timed out" after 30 seconds,
     * which fails the test.
     */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun firstVerse(main: MainActivity): String? {
        val recycler = main.findViewById<RecyclerView>(R.id.recycler)
        // A fixed 1080 × 8000 size lets the first row exist. A null result just means nothing is
        // shown yet, so the poll tries again.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 8000)
        return recycler.getChildAt(0)?.findViewById<TextView>(R.id.verseText)?.text?.toString()
    }

    @Test
    fun aModulePickedInTheFileChooserIsImportedAndOpensInTheReader() {
        // External storage is marked mounted and given one module and one plain text file, so the
        // chooser's filtering can be checked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        YesModule.sample(File(storage, "Imported.yes"), "Imported YES Bible", "IYB")
        File(storage, "notes.txt").writeText("not a module")

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcher = Robolectric.buildActivity(Launcher::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, await { shadowOf(launcher).nextStartedActivity }).setup().get()
        await { main.primaryFormatter?.itemCount?.takeIf { it > 0 } }

        // the reader's version list: "From file"
        main.findViewById<View>(R.id.bible_name).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEUTRAL).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(FileChooserActivity::class.java, pick.intent).setup().get()
        val list = chooser.findViewById<ListView>(R.id.filechooser_lsFile)
        // Entry 0 of the chooser list is skipped, so offered files start at position 1. The click
        // below adds 1 back to turn the name's index into a list position.
        val offered = (1 until list.adapter.count).map { (list.adapter.getItem(it) as File).name }
        assertTrue(offered.toString(), "Imported.yes" in offered && "notes.txt" !in offered)
        shadowOf(list).performItemClick(1 + offered.indexOf("Imported.yes"))

        // The chooser's result intent is handed back to MainActivity as if the user had returned,
        // and the finished import shows a snackbar with an action.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        val open = await { main.findViewById<TextView>(android.support.design.R.id.snackbar_action) }
        // The expected snackbar text ends with a space after the dots.
        assertEquals("Finished importing... ", main.findViewById<TextView>(android.support.design.R.id.snackbar_text).text.toString())
        open.performClick()
        await { firstVerse(main)?.takeIf { it.contains("Imported YES Bible 1:1 In the beginning.") } }
    }

    @Test
    fun openAfterAnImportShowsANewTestamentModuleFromItsFirstChapterAndAfterAFailedOneChangesNothing() {
        val main = Reader.start().get()
        // This module holds only Matthew, 28 chapters of one verse each. Reopening must then land
        // on "Matthew  1" and show the short name GYB.
        val module = YesModule.write(File(app.cacheDir, "nt.yes"), "Gospel YES Bible", "GYB",
                listOf(YesModule.Book("Matthew", "Mat", List(28) { listOf("Gospel ${it + 1}:1 The book of the generation.") })))
        VersionsActivity.importFile(module, main)
        MainActivity.reopen(main)
        assertEquals("Matthew  1", Reader.waitFor(main, "Matthew  1"))
        assertEquals("GYB", main.findViewById<TextView>(R.id.bible_name).text.toString())

        // a file that is no module: "Open" leaves the reader on the Bible it shows
        main.setCurrentBible(App.instance.findBible("King James Version"))
        // The file has a .yes name but plain text. The reopen after importing it must leave the
        // reader on King James Version.
        VersionsActivity.importFile(File(app.cacheDir, "notes.yes").apply { writeText("not a module") }, main)
        MainActivity.reopen(main)
        assertEquals("King James Version", main.navigator.bible?.name)
    }

    @Test
    fun aZblFileIsUnpackedIntoAModule() {
        val module = YesModule.sample(File(app.cacheDir, "inner.yes"), "Zipped YES Bible", "ZYB")
        val zbl = File(app.cacheDir, "Zipped.ZBL")
        // The archive holds a single entry, inner.yes, with the module bytes. The file uses the
        // upper-case .ZBL extension, and importFile gets no activity.
        ZipOutputStream(zbl.outputStream()).use { it.putNextEntry(ZipEntry("inner.yes")); it.write(module.readBytes()) }
        VersionsActivity.importFile(zbl, null)
        // Success is read from ReadingPlanDatabase.getBibles, which must list the unpacked module
        // by its name.
        assertTrue("Zipped YES Bible" in ReadingPlanDatabase.getBibles().map { it.name })
    }
}
