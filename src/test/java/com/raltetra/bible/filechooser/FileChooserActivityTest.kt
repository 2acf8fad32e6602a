/*
 * Opens FileChooserActivity on a temporary folder and checks three things: its listing, the picked
 * file returned in the result intent, and browsing into a folder and back out. The listing is read
 * from the ListView adapter, whose row 0 is the row that goes back up.
 */
package com.raltetra.bible.filechooser

import android.app.Activity
import android.support.v7.app.ActionBar
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileChooserActivityTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * Builds an open-mode config rooted at the temporary folder; a null pattern or title is passed
     * on as null.
     */
    private fun open(pattern: String?, title: String? = "Pick a module"): FileChooserActivity {
        val config = FileChooserConfig().apply {
            mode = FileChooserConfig.FileChooserMode.Open
            this.pattern = pattern
            this.title = title
            initialDir = folder.root.absolutePath
        }
        val intent = FileChooserActivity.createIntent(RuntimeEnvironment.getApplication(), config)
        return Robolectric.buildActivity(FileChooserActivity::class.java, intent).setup().get()
    }

    private fun names(activity: FileChooserActivity): List<String> {
        val list = activity.findViewById<ListView>(com.king.james.bible.kjv.offline.R.id.filechooser_lsFile)
        // Starts at 1 to skip row 0, and casts every other item to File.
        return (1 until list.adapter.count).map { (list.adapter.getItem(it) as java.io.File).name }
    }

    @Test
    fun listsFoldersFirstThenMatchingFilesAndReturnsTheChoice() {
        folder.newFolder("zeta")
        folder.newFolder(".hidden")
        folder.newFile("kjv.yes")
        folder.newFile("Amharic.YES.gz")
        folder.newFile("notes.txt")

        // The inline (?i:...) group makes the extensions case-insensitive, so Amharic.YES.gz
        // matches and notes.txt does not.
        val activity = open(".*\\.(?i:zbl|yes|yes\\.gz)")
        // Folders come first, the hidden one included, and the matching files follow.
        assertEquals(listOf("zeta", ".hidden", "Amharic.YES.gz", "kjv.yes"), names(activity))

        val list = activity.findViewById<ListView>(com.king.james.bible.kjv.offline.R.id.filechooser_lsFile)
        // Position 4 is kjv.yes, after the up row, zeta, .hidden and Amharic.YES.gz.
        shadowOf(list).performItemClick(4)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = FileChooserActivity.getResult(shadowOf(activity).resultIntent)
        assertEquals(folder.root.absolutePath + "/kjv.yes", result.filePath)
        assertEquals(folder.root.absolutePath, result.directory)
    }

    @Test
    fun browsingIntoAFolderListsItsFilesAndRowZeroGoesBack() {
        folder.newFolder("sub")
        folder.newFile("sub/inner.zbl")
        // no title: the bar shows none
        val activity = open(null, null)
        // With no title, the DISPLAY_SHOW_TITLE bit is clear.
        assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_SHOW_TITLE)
        val list = activity.findViewById<ListView>(com.king.james.bible.kjv.offline.R.id.filechooser_lsFile)
        // Row 1 is the folder sub; row 0 then returns to the root, which lists only sub.
        shadowOf(list).performItemClick(1)
        assertEquals(listOf("inner.zbl"), names(activity))
        shadowOf(list).performItemClick(0)
        assertEquals(listOf("sub"), names(activity))
    }
}
