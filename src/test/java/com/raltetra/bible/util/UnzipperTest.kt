/*
 * Tests Unzipper.extractZip on archives built in a temporary folder. Entries are written under the
 * target folder, with their subfolders created. An entry whose path resolves outside that folder
 * makes the call throw SecurityException without writing the file.
 */
package com.raltetra.bible.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class UnzipperTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * Each entry holds its own name as bytes, so reading a file back shows which entry landed
     * there.
     */
    private fun zip(vararg entries: String): File {
        val file = folder.newFile()
        ZipOutputStream(FileOutputStream(file)).use { zos ->
            for (name in entries) {
                zos.putNextEntry(ZipEntry(name))
                zos.write(name.toByteArray())
                zos.closeEntry()
            }
        }
        return file
    }

    @Test
    fun extractsEntriesIntoTheirFolders() {
        val out = File(folder.root, "out")
        Unzipper.extractZip(zip("db.db", "internal_titles/t.json"), out)
        assertEquals("internal_titles/t.json", File(out, "internal_titles/t.json").readText())
    }

    @Test
    fun refusesEntriesThatLandOutsideTheFolder() {
        val out = File(folder.root, "out")
        // The second path names a sibling folder whose path begins with the same characters as
        // out, so a check by string prefix alone would let it through.
        for (evil in listOf("../evil.txt", "../out2/evil.txt")) {
            try {
                Unzipper.extractZip(zip(evil), out)
                // This is not caught below, since the catch takes only SecurityException.
                throw AssertionError("$evil was extracted")
            } catch (expected: SecurityException) {
            }
            assertFalse(File(out, evil).canonicalFile.exists())
        }
    }
}
