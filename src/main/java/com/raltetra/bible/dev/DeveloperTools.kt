/*
 * Developer screen whose paragraph button scans the default Bible for verses whose text starts
 * near a "@^" marker. Each match is stored as an Ari-encoded position in para_aris. The list is
 * written to para_ari.txt in the app's files directory through TextFileWriter, and is also shown
 * as a count and logged.
 */
package com.raltetra.bible.dev

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Toast
import com.raltetra.bible.App
import com.raltetra.bible.Navigator
import com.king.james.bible.kjv.offline.R
import yuku.alkitab.util.IntArrayList
import yuku.alkitab.util.Ari
import java.io.File
import java.util.Arrays

class DeveloperTools : AppCompatActivity() {

    /**
     * Filled by findParagraphs and cleared at the start of each run, so repeated clicks never add
     * to an earlier result.
     */
    private val para_aris = IntArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer_tools)

        val dumpParagraphs = this.findViewById<View>(R.id.dump_paragraph)
        val dumpXref = this.findViewById<View>(R.id.dump_xref)
        this.findViewById<View>(R.id.apply_paragraph)

        dumpParagraphs.setOnClickListener { findParagraphs() }
        dumpXref.setOnClickListener { }
    }

    private fun findParagraphs() {
        para_aris.clear()

        // Without a readable Bible the scan stops here, and no file is written.
        if (App.getInstance().defaultPosition.bible === null ||
                !App.getInstance().defaultPosition.bible!!.isReadable) {
            Toast.makeText(this, "NOT ZBL Bible...", Toast.LENGTH_SHORT).show()
            return
        }

        val navigator = Navigator.from(App.getInstance().defaultPosition)
        navigator.select(0, 0, 1)
        val bible = navigator.bible!!
        val yesBible = bible.encryption

        // Book indexes 0 to 65 are read, so books must hold at least 66 entries or indexing
        // throws.
        for (book in 0 until 66) {

            // Each book is read up to its own chapter count.
            for (chapter in 1..yesBible!!.books[book].c) {
                // A chapter that fails to load is skipped, not treated as an error.
                val ch = yesBible!!.loadChapter(yesBible.books[book], chapter) ?: continue

                for (i in 0 until ch.getVerseCount()) {
                    val text = ch.getVerse(i)
                    // a paragraph marker close to the start of the verse text
                    if (text != null && text.indexOf("@^") > -1 &&
                            text.indexOf("@^") < 5)
                        // A first "@^" at index 0 to 4 counts: index 3 passes, index 5 fails. i is
                        // zero-based, so verse i = 0 of book 0, chapter 1 is encoded as verse 1.
                        para_aris.add(Ari.encode(book, chapter, i + 1))
                    }
            }

        }

        val fileOut = File(this.filesDir, "para_ari.txt")

        // The file is overwritten on each run, not appended to.
        TextFileWriter.writeText(para_aris.toString(), fileOut)

        Toast.makeText(this, "Paragraphes found : ${para_aris.size()}", Toast.LENGTH_SHORT).show()
        Log.d("DevTools", "paraAris: \n${Arrays.toString(para_aris.b())}")
    }

}
