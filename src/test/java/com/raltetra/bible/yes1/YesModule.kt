/*
 * Builds module files for the tests. write first fills a text buffer with every verse followed by
 * a newline, recording each book's starting byte and its chapters' ending bytes. It then writes
 * one record per book and one for the whole module through section. The file is the header, then
 * three sections each named by twelve underscore-padded characters and an int length, then a final
 * name of twelve underscores with no length. sample writes a one-book module whose verses carry
 * the module's name.
 */
package com.raltetra.bible.yes1

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File

/** Writes a small module in the YES1 layout that Yes1Reader describes, its text in UTF-8. */
object YesModule {
    class Book(val name: String, val title: String, val chapters: List<List<String>>)

    fun write(file: File, longName: String, shortName: String, books: List<Book>): File {
        val text = ByteArrayOutputStream()
        val info = section { out ->
            books.forEachIndexed { pos, book ->
                val offset = text.size()
                // Ends are byte counts from the book's start: chapters of 10 and 12 bytes give 10
                // and 22, which are written below after a leading 0 as 0, 10, 22.
                val ends = book.chapters.map { chapter ->
                    text.write(chapter.joinToString("") { it + "\n" }.toByteArray())
                    text.size() - offset
                }
                out.short("versi"); out.writeInt(1)
                out.short("pos"); out.writeInt(pos)
                out.short("nama"); out.short(book.name)
                out.short("judul"); out.short(book.title)
                out.short("npasal"); out.writeInt(book.chapters.size)
                // writeByte keeps only the low 8 bits, so a chapter of more than 255 verses would
                // not survive.
                out.short("nayat"); book.chapters.forEach { out.writeByte(it.size) }
                out.short("ayatLoncat"); out.writeInt(0)
                out.short("pasal_offset"); (listOf(0) + ends).forEach { out.writeInt(it) }
                out.short("offset"); out.writeInt(offset)
                out.short("end")
            }
        }
        val version = section { v ->
            v.short("versi"); v.writeInt(2)
            v.short("nama"); v.short(shortName.lowercase())
            v.short("judul"); v.short(longName)
            v.short("shortName"); v.short(shortName)
            // Unlike short, this string has an int length before its UTF-16 chars.
            v.short("keterangan"); v.writeInt(longName.length); v.writeChars(longName)
            v.short("nkitab"); v.writeInt(books.size)
            v.short("perikopAda"); v.writeInt(0)
            v.short("encoding"); v.writeInt(2)
            v.short("end")
        }
        DataOutputStream(file.outputStream()).use { out ->
            out.write(Yes1Reader.HEADER)
            for ((name, bytes) in listOf("infoEdisi" to version, "infoKitab" to info, "teks" to text.toByteArray())) {
                // writeBytes writes the low byte of each char, and padEnd does not cut a name
                // longer than 12 characters.
                out.writeBytes(name.padEnd(12, '_')); out.writeInt(bytes.size); out.write(bytes)
            }
            out.writeBytes("_".repeat(12))
        }
        return file
    }

    /**
     * Writing into memory first gives the section's size for the length written before it, and use
     * closes the stream, which flushes it.
     */
    private fun section(write: (DataOutputStream) -> Unit): ByteArray =
        ByteArrayOutputStream().also { bytes -> DataOutputStream(bytes).use(write) }.toByteArray()

    /** A one-byte count of chars, then the chars in UTF-16. */
    private fun DataOutputStream.short(s: String) { writeByte(s.length); writeChars(s) }

    /** Genesis, 50 chapters of two verses: the module the tests import and download. */
    fun sample(file: File, longName: String = "Sample YES Bible", shortName: String = "SYB") = write(file, longName, shortName, listOf(
        Book("Genesis", "Gen", List(50) { listOf("$longName ${it + 1}:1 In the beginning.", "$longName ${it + 1}:2 And it was good.") })))
}
