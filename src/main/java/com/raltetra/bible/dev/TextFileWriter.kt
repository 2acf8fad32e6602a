/*
 * Writes a string to a file as UTF-8, replacing any earlier content. writeText only passes its
 * arguments to writeFile.
 */
package com.raltetra.bible.dev

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

object TextFileWriter {
    @JvmStatic
    fun writeText(content: String, targetFile: File) {
        writeFile(content, targetFile)
    }

    private fun writeFile(content: String, targetFile: File) {
        val fileOutput = FileOutputStream(targetFile)
        val output = OutputStreamWriter(fileOutput, Charsets.UTF_8)

        // use closes the buffered writer and the stream beneath it, even when write throws.
        output.buffered().use { it.write(content) }
    }
}
