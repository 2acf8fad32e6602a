/*
 * Robolectric tests of how the reader is reached from Launcher. The first test grants the storage
 * permission up front. It then expects Launcher to start MainActivity and finish, builds
 * MainActivity from that started intent, and polls until the reader's list has rows before
 * checking the title and the rows. The second test withholds the permission and feeds a denial
 * into onRequestPermissionsResult. It expects an explanatory dialog and checks that its negative
 * button still leads to a started activity.
 */
package com.raltetra.bible

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    /**
     * The Robolectric application, used to grant permissions through its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls the main looper for at most ten seconds, not Reader.await's default thirty, and
     * returns null on timeout; callers turn that null into a failure with !!.
     */
    private fun <T> await(value: () -> T?): T? = Reader.await(10_000, value)

    private fun rows(main: MainActivity): List<String> {
        val recycler = main.findViewById<RecyclerView>(R.id.recycler)
        // A RecyclerView has child views only after measure and layout; an exact 1080 by 8000 size
        // gives it room to lay out rows down to the footer read by rows.last().
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 8000)
        // Child index matches adapter position here only because the list has never scrolled, so
        // child 0 is position 0.
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.verseText).text.toString() }
    }

    @Test
    fun opensTheReaderOnTheFirstChapterOfTheSampleBible() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcher = Robolectric.buildActivity(Launcher::class.java).setup().get()
        // nextStartedActivity is taken off the shadow's queue when read, so the poll repeats until
        // Launcher has started something.
        val next = await { shadowOf(launcher).nextStartedActivity }!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)

        // Building from the started intent hands MainActivity whatever extras Launcher put into
        // it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // primaryFormatter may still be null or empty at this point; the safe calls and the
        // positive count keep the poll going until verses have loaded.
        await { main.primaryFormatter?.itemCount?.takeIf { it > 0 } }
        assertEquals("Genesis  1", main.findViewById<TextView>(R.id.title_view).text.toString())
        val rows = rows(main)
        // Row 0 is a heading row, not a verse; it begins with a newline.
        assertEquals("\n\uD83D\uDCD6 The Creation", rows[0])
        assertTrue(rows[1], rows[1].startsWith("1 In the beginning God created the heaven and the earth."))
        // verse 2 ends in its footnote's mark
        assertTrue(rows[2], rows[2].endsWith("waters.1"))
        // The last row is a footer with the version's notice, not a verse.
        assertEquals("\nKing James Version (1769), public domain.", rows.last())
    }

    @Test
    fun aDeniedPermissionExplainsItselfAndStillOpensTheReader() {
        val launcher = Robolectric.buildActivity(Launcher::class.java).setup().get()
        // The rationale flag is set before the denial is delivered, and this is the case in which
        // the dialog is expected to appear.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        val request = await { shadowOf(launcher).lastRequestedPermission }!!
        // -1 is PackageManager.PERMISSION_DENIED, given for the one requested permission.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        val dialog = await { ShadowDialog.getLatestDialog() as? MaterialDialog }!!
        assertEquals("Permission Required", dialog.titleView.text.toString())
        // Declining in the dialog must still let Launcher go on to another activity.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        assertNotNull(await { shadowOf(launcher).nextStartedActivity })
    }
}
