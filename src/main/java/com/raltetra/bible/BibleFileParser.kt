/*
 * Turns bible XML into Bible objects with their parts and books, reads whole text files, and
 * builds a Bible from a BibleDataSource. parseFile and parseStream open the input and hand a pull
 * parser to parseBible. parseBible builds the Bible when it reaches the <bible> tag and calls
 * parsePart for each <part>, which in turn calls parseBooks for that part's <book> children. Each
 * step leaves the parser where its caller expects to resume. The Part list is created before the
 * Bible and shared with it, so parts added later show up in the returned Bible. buildBible instead
 * fills three fixed parts from the data source's book list.
 */
package com.raltetra.bible

import android.util.Log
import android.util.Xml
import com.raltetra.bible.model.BibleDataSource
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class BibleFileParser {

    companion object Parser {

        /**
         * Log tag used by parsePart and parseBooks; parseBible's local tag variable holds the
         * element name instead.
         */
        private var tag = "BibleParser"

        @Throws(IOException::class)
        fun parseFile(file: File, full: Boolean): Bible? {
            val parser = Xml.newPullParser()
            return FileInputStream(file).use {
                parser.setInput(it, "UTF-8")
                parseBible(parser, full)
            }
        }

        @Throws(IOException::class, XmlPullParserException::class)
        fun parseStream(input: InputStream?): Bible? {
            // A null input gives null without parsing. An IOException is printed and turned into
            // null, while an XmlPullParserException propagates; in every case finally closes
            // input.
            return if (input == null) null else try {
                val start = System.currentTimeMillis()
                Log.e("BibleParser", "${System.currentTimeMillis() - start} milliseconds")
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")

                // Always parses in full mode, so the metadata is not marked cached.
                val bible = parseBible(parser, true)
                Log.e("BibleParser", "${System.currentTimeMillis() - start} milliseconds")
                bible
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } finally {
                input.close()
            }
        }

        /**
         * A missing file or a read error gives an empty string, while an existing empty file gives
         * "\n" because readStreamText appends a newline.
         */
        fun readFileText(file: File): String {
            if (!file.exists()) {
                Log.e("BibleParse", "No File :$file")
                return ""
            }
            try {
                // readStreamText closes the stream it is given.
                return readStreamText(FileInputStream(file))
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return ""

        }

        @Throws(IOException::class)
        fun readStreamText(input: InputStream?): String {
            if (input == null) {
                return ""
            }
            input.use {
                // Reads the whole stream into memory at once.
                val buf = it.readBytes()

                val ret: String = String(buf, Charsets.UTF_8) + "\n"
                // Every carriage return is removed, including lone ones; e.g. the bytes "a\r\nb"
                // become "a\r\nb\n" and then "a\nb\n".
                return if (ret.contains("\r")) ret.replace("\r", "") else ret
            }
        }

        @Throws(IOException::class, XmlPullParserException::class)
        fun parseBible(parser: XmlPullParser, full: Boolean): Bible? {
            var eventType = parser.eventType
            val parts = ArrayList<Part>()
            var bible: Bible? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tag = parser.name
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> {
                    }
                    XmlPullParser.START_TAG -> if (tag == "bible") {
                        val name = parser.getAttributeValue(null, "name")
                        val shortName = parser.getAttributeValue(null, "shortName")
                        val assetPath = parser.getAttributeValue(null, "assetPath")
                        val extPath = parser.getAttributeValue(null, "extPath")
                        val encrypted = parser.getAttributeValue(null, "encrypted")
                        // strongs defaults to false
                        val ready = (parser.getAttributeValue(null, "strongs")
                                ?: "").toBoolean()

                        // cached is the inverse of full, so parseFile(file, false) marks the
                        // metadata cached.
                        val cached = !full

                        val copyrightLong = parser.getAttributeValue(null, "copyrightLong")
                        val copyrightShort = parser.getAttributeValue(null, "copyrightShort")
                        val fonts = parser.getAttributeValue(null, "fonts")
                        var version = parser.getAttributeValue(null, "version")
                        // A missing or blank version gives 1; a non-numeric value makes toInt
                        // throw NumberFormatException, which ends the parse.
                        var v = 1
                        if (version != null && !version.isBlank()) {
                            v = version.toInt()
                        }

                        val metaData = BibleMetadata(name, shortName, v, fonts, assetPath, extPath, copyrightLong ?: "", copyrightShort ?: "")

                        // A missing or blank encrypted attribute gives false; otherwise only a
                        // case-insensitive "true" gives true.
                        val encFlag = !(encrypted == null || encrypted.isBlank()) && encrypted.toBoolean()
                        // The parts list passed here is the same list that parsePart results are
                        // added to below.
                        bible = Bible(name, assetPath, parts, metaData, encFlag)

                        metaData.cached = cached
                        bible.isReady = ready
                        bible.description = parser.getAttributeValue(null, "audio")
                        bible.copyright = parser.getAttributeValue(null, "ahash")
                        bible.credits = parser.getAttributeValue(null, "aid")

                        bible.locale = parser.getAttributeValue(null, "locale")

                    } else if (tag == "part") {
                        // this may become a very large section of the xml
                        if (bible != null) {
                            // parsePart consumes the whole part element, so this loop never sees
                            // that part's <book> tags.
                            val nextPart = parsePart(parser, bible)
                            if (nextPart != null) {
                                parts.add(nextPart)
                            }
                        }

                    }
                    XmlPullParser.END_TAG -> if (tag == "part") {
                        // done with the part
                    }
                    XmlPullParser.TEXT -> {
                    }
                }

                eventType = parser.next()
            }

            // Book counts are computed before padding. When fewer than three parts were read, one
            // empty Apocrypha part at position 2 is appended; e.g. a file with only OT and NT ends
            // with three parts.
            bible?.let { parsed ->
                parsed.parts?.let {
                    // every bible needs every testament
                    parsed.computeBookCounts()

                    if (it.size < 3) {
                        it.add(Part("Apocrypha", "yescom", ArrayList<Book>(), "AP", parsed, 2))
                    }
                }
            }

            return bible
        }

        @Throws(IOException::class, XmlPullParserException::class)
        private fun parsePart(parser: XmlPullParser, bible: Bible): Part? {
            if (parser.name != "part") {
                Log.e(tag, "invalid part tag we were expecting <part/> tag")
            }
            var part: Part? = null
            var eventType: Int
            while (parser.name == "part" && parser.eventType != XmlPullParser.END_TAG) {
                eventType = parser.eventType
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> {
                    }
                    XmlPullParser.START_TAG -> {
                        val name = parser.getAttributeValue(null, "name")
                        val codeName = parser.getAttributeValue(null, "codeName")
                        // pos must be present and an integer, otherwise the conversion throws and
                        // the whole parse fails.
                        part = Part(name, parser.getAttributeValue(null, "path"), ArrayList<Book>(), codeName, bible, parser.getAttributeValue(null, "pos").toInt())
                        // A missing hasAudio leaves selected true; any value other than a
                        // case-insensitive "true" sets it false.
                        part.selected = parser.getAttributeValue(null, "hasAudio")?.toBoolean() ?: true
                        // nextTag throws XmlPullParserException if non-whitespace text stands
                        // between <part> and its first child.
                        parser.nextTag()
                        part.books = parseBooks(parser, part)
                    }
                }
                parser.next()
            }
            return part
        }

        @Throws(IOException::class, XmlPullParserException::class)
        private fun parseBooks(parser: XmlPullParser, part: Part): ArrayList<Book> {
            // A part without books stops at its own end tag, which parsePart steps past.
            if (parser.name != "book" && parser.eventType != XmlPullParser.END_TAG) {
                // On any other event, one event is skipped after logging, before the loop checks
                // for a book.
                Log.e(tag, "invalid part tag we were expecting <book/> tag")
                parser.next()
            }

            var eventType: Int
            val books = ArrayList<Book>()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT && parser.name == "book") {
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> {
                    }
                    XmlPullParser.START_TAG -> {
                        val bookName = parser.getAttributeValue(null, "name")
                        val abbreviation = parser.getAttributeValue(null, "abbreviation")
                        val chaptersText = parser.getAttributeValue(null, "chapters")
                        // A missing chapters attribute defaults to 1 and a missing pos to 0;
                        // non-numeric values throw NumberFormatException.
                        val chapters = if (null == chaptersText) 1 else chaptersText!!.toInt()
                        val positionText = parser.getAttributeValue(null, "pos")
                        val postion = if (null == positionText) 0 else positionText!!.toInt()

                        val book = Book(bookName, chapters, part, abbreviation ?: "", postion)
                        // Every book is labelled with the name of the bible that owns its part.
                        book.setLabel(part.bible.name)
                        books.add(book)
                    }
                }
                eventType = parser.nextTag()
            }

            // Sorted with BookComparator, so the returned order may differ from the XML order.
            if (books.size > 1)
                books.sortWith(BookComparator())

            return books
        }

        @Synchronized
        fun buildBible(res: BibleDataSource, bible: Bible?): Bible? {
            try {
                // a new bible is created when none is passed in
                val name = res.longName()
                val shortName = res.shortName() ?: res.longName()
                val metaData = BibleMetadata(name, shortName, 1, "", "yescom", "", "", "")

                val tmpBible = bible ?: Bible(res.longName(), "yescom", ArrayList(), metaData, false)

                // The passed bible is changed in place, so callers that ignore the result still
                // see the new parts and data source.
                tmpBible.encryption = res

                val ot = ArrayList<Book>()
                val oldTestament = Part("Old Testament", "yescom", ot, "OT", tmpBible, 0)
                val nt = ArrayList<Book>()
                val newTestament = Part("New Testament", "yescom", nt, "NT", tmpBible, 1)
                val ap = ArrayList<Book>()
                val apocrypha = Part("Apocrypha", "yescom", ap, "AP", tmpBible, 2)

                tmpBible.parts.clear()
                tmpBible.parts.add(oldTestament)
                tmpBible.parts.add(newTestament)
                tmpBible.parts.add(apocrypha)
                // With 66 or more books, indexes 0–38 go to the Old Testament, 39–65 to the New
                // Testament and the rest to the Apocrypha, each numbered from 0; e.g. i = 40 gives
                // NT position 1 and i = 70 gives Apocrypha position 4.
                val FULL_BIBLE = res.books().size >= 66
                val X: Int = res.books().size


                for (i in 0 until X) {
                    var part: Part
                    var position: Int
                    if (FULL_BIBLE) {
                        if (i < 39) {
                            // old testament
                            part = oldTestament
                            position = i
                        } else if (i < 39 + 27) {
                            // new testament
                            part = newTestament
                            position = i - 39
                        } else {
                            part = apocrypha
                            position = i - 66
                        }
                    } else {
                        // just one
                        if (res.info().c == 50) {
                            part = oldTestament
                            position = i
                        } else {
                            part = newTestament
                            position = i
                        }
                    }
                    val bname = res.books()[i].shortName
                    val chapters = res.books()[i].c
                    // A null e becomes an empty string, the same default parseBooks uses for a
                    // missing abbreviation.
                    val bookName = res.books()[i].e ?: ""
                    part.books.add(Book(bname, chapters, part, bookName, position))
                }

                // Counts are computed after all books are placed, including an Apocrypha part that
                // stays empty unless there are more than 66 books.
                tmpBible.computeBookCounts()

                return tmpBible

            } catch (ex: Exception) {
                ex.printStackTrace()
                return null
            }

        }

        fun attachResource(bible: Bible, res: BibleDataSource?) {
            // A null data source leaves the bible untouched; otherwise buildBible rebuilds its
            // parts in place and its return value is discarded.
            res ?: return
            buildBible(res, bible)
        }

    }
}
