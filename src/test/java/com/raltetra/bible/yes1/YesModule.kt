package com.raltetra.bible.yes1

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File

/** Writes a small YES1 module in the layout Yes1Reader reads. */
object YesModule {
    class Book(val name: String, val abbreviation: String, val chapters: List<List<String>>)

    fun write(file: File, longName: String, shortName: String, books: List<Book>): File {
        val text = ByteArrayOutputStream()
        val info = section { out ->
            for (book in books) {
                out.writeInt(book.chapters.size)
                out.v2(book.name)
                out.v2(book.abbreviation)
                out.writeInt(text.size())
                var offset = 0
                out.writeInt(0)
                for (chapter in book.chapters) {
                    val bytes = chapter.joinToString("") { it + "\n" }.toByteArray()
                    text.write(bytes)
                    offset += bytes.size
                    out.writeInt(offset)
                }
            }
        }
        DataOutputStream(file.outputStream()).use { out ->
            out.write(Yes1Reader.HEADER)
            out.v1("versionInfo")
            val version = section { v ->
                v.v1("longName"); v.v2(longName)
                v.v1("shortName"); v.v2(shortName)
                v.v1("bookCount"); v.writeInt(books.size)
                v.v1("end")
            }
            out.writeInt(version.size); out.write(version)
            out.v1("booksInfo"); out.writeInt(info.size); out.write(info)
            out.v1("text"); out.writeInt(text.size()); out.write(text.toByteArray())
            out.v1("end")
        }
        return file
    }

    private fun section(write: (DataOutputStream) -> Unit): ByteArray =
        ByteArrayOutputStream().also { bytes -> DataOutputStream(bytes).use(write) }.toByteArray()

    private fun DataOutputStream.v1(s: String) = s.toByteArray(Charsets.ISO_8859_1).let { writeByte(it.size); write(it) }
    private fun DataOutputStream.v2(s: String) = s.toByteArray(Charsets.UTF_8).let { writeByte(it.size); write(it) }

    /** Genesis, 50 chapters of two verses: the module the tests import and download. */
    fun sample(file: File, longName: String = "Sample YES Bible", shortName: String = "SYB") = write(file, longName, shortName, listOf(
        Book("Genesis", "Gen", List(50) { listOf("$longName ${it + 1}:1 In the beginning.", "$longName ${it + 1}:2 And it was good.") })))
}
