package com.raltetra.bible

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.JavaUtils
import yuku.alkitab.model.PericopeBlock
import yuku.alkitab.util.Ari
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Kept public while the assignment itself stays private to this file.
 */
fun setupSelectionCallback(toolbar: TextView) {
    applySelectionCallback(toolbar)
}

private fun applySelectionCallback( toolbar: TextView ) {
    toolbar.customSelectionActionModeCallback = VerseSelectionCallback()
}

/**
 * The primary database is always updated; the secondary one only when the app is set to use it.
 * The context argument is not used; App.context() is used instead.
 */
fun saveVerses( verses: ArrayList<Verse>, context: Context ) {
    AppDatabase.primary(App.context()).use(HighlightLoader(verses))

    if (App.useSecondaryDatabase()) {
        AppDatabase.secondary(App.context()).use( MarkVersesAction(verses) )
    }
}

/**
 * A null sb still returns an empty list, and saveVerses runs either way. Both branches skip blank
 * paragraphs and split a footnote off at the first "†".
 */
fun parseVerses(sb: String?, nav: ChapterNavigator, context: Context, bible: Bible? ): ArrayList<Verse> {
       val verses = ArrayList<Verse>()
       var text: String
       if ( sb != null ) {
            val paragraphs = splitParagraphs(sb)

            var verseNum: String

        val book = bible?.parts?.get( nav.getPartIndex() )?.books?.get( nav.getChapterIndex() )?.displayName
        val bibleName = bible?.name
        // Ready bibles carry Strongs markup: the shown text has it stripped, and the raw text is
        // kept in kjvStrongs.
        if ( bible != null && bible.isReady ) {
            for (text0 in paragraphs) {
                text = text0
                // verify if the line is not blank
                if (text.isBlank()) continue
                // get the footnote
                var footnote = ""
                if (text.contains("†")) {
                    val separated = text.split("†")
                    // Only the part between the first and second "†" becomes the footnote; any
                    // later parts are dropped.
                    footnote = separated[1]
                    text = separated[0]
                }
                verseNum = BibleTextUtils.getVerseNumber(text)
                // the displayed text has the pattern removed, the original text is kept as strongs text
                val verse = Verse(
                    verseNum,
                    BibleTextUtils.replacePattern(text, BibleTextUtils.strongsPattern(), ""),
                    nav.getVerseIndex(),
                    true,
                    nav.getChapterIndex(),
                    nav.getPartIndex(),
                    bible.name,
                    book
                )
                verse.footnote = footnote
                verse.kjvStrongs = text
                verse.iSyesBible = false
                // A verse number that is not an integer, such as "" or "3a", is encoded as verse
                // 0.
                verse.ari = Ari.encode(
                    toGlobalBookIndex(nav.getChapterIndex(), nav.getPartIndex(), bible),
                    nav.getVerseIndex(),
                    verseNum.toIntOrNull() ?: 0
                )
                verses.add(verse)
            }
        } else {
            for (text0 in paragraphs) {
                text = text0
                // verify if the line is not blank
                if (text.isNullOrBlank()) continue
                // get the footnote
                var footnote = ""
                if (text.contains("†")) {
                    val separated = text.split("†")
                    footnote = separated[1]
                    text = separated[0]
                }
                // text with a zero-width space has no verse number
                if (text.contains('\u200B')) {
                    verseNum = ""
                } else {
                    // parse verse number
                    verseNum = BibleTextUtils.getVerseNumber(text)
                }
                val verse = Verse(
                    verseNum,
                    text,
                    nav.getVerseIndex(),
                    true,
                    nav.getChapterIndex(),
                    nav.getPartIndex(),
                    bibleName,
                    book
                )
                verse.iSyesBible = false
                verse.footnote = footnote
                verse.ari = Ari.encode(
                    toGlobalBookIndex(nav.getChapterIndex(), nav.getPartIndex(), bible),
                    nav.getVerseIndex(),
                    verseNum.toIntOrNull() ?: 0
                )
                verses.add(verse)
            }
        }

           bible?.metadata?.let {
               // add the copyright to the end
               val copyright = it.copyright
               if (!copyright.isNullOrBlank()) {
                   val verse = Verse(
                       "",
                       copyright,
                       nav.getVerseIndex(),
                       true,
                       nav.getChapterIndex(),
                       nav.getPartIndex(),
                       bibleName,
                       book
                   )
                   verse.iSyesBible = false
                   verses.add(verse)
               }
            }
       }

    saveVerses( verses, App.context() )

    return verses
}

/**
 * Splits on blank lines. "a\n\nb" gives ["a","b"], "" gives [""], a trailing "\n\n" adds an empty
 * last entry, and "a\n\n\nb" gives ["a","\nb"].
 */
fun splitParagraphs( txt : String ) : ArrayList<String> {
    var index = 0
    var d : Int
    val verses = ArrayList<String>()
    while ( true ) {
        d = txt.indexOf("\n\n",index)
        when ( d ) {
            -1 -> {
                verses.add( txt.substring( index, txt.length))
                return verses
            }
        }
        verses.add( txt.substring( index, d ))

        index = d + "\n\n".length
    }
}

fun loadChapterVerses(bible: Bible, navigator: ChapterNavigator) : ArrayList<Verse> {
    var content: String? = null
    // Throws if metadata or cached is null. Cached chapters are read from files; the rest come
    // from the assets.
    if (bible.metadata!!.cached!!) {
        content = BibleFileParser.readFileText( File( navigator.getChapterPath(bible) ))
    } else {
        var sd: InputStream? = null
        try {
            sd = App.context().assets.open(navigator.getChapterPath(bible))
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // check if we have a stream for this file
        if (sd != null) {
            content = BibleFileParser.readStreamText(sd)
        }
        sd?.close()
    }
    // Decoding must happen after reading and before parsing.
    if ( bible.encrypted )
        content = StringCodec.decode( content )

    return parseVerses( content, navigator, App.context(), bible )
}

/**
 * Returns the verses of the loaded chapter from the verse of startAri up to the verse of endAri.
 * When endAri is 0 only the first verse is returned. Verses that are not found are skipped.
 */
fun getVerseRange( startAri: Int, endAri: Int, bible: Bible, navigator: ChapterNavigator, printHighlighted: Boolean ): List<Verse> {
    val verses = ArrayList<Verse>()
    val verseNumber = Ari.toVerse( startAri )
    val endVerseNumber = Ari.toVerse( endAri )
    val verseNumberString = verseNumber.toString()
    val chapterVerses = loadChapterVerses(bible, navigator)
    // A number also matches a verseNum that contains it within its first 7 characters, so "1" can
    // match "10". The first verse in chapter order wins.
    val firstVerse: Verse? = chapterVerses.firstOrNull {
        it.verseNum == verseNumberString || it.verseNum.indexOf(verseNumberString) in 0..6
    }
    if ( firstVerse != null ) {
        val pos: Int = chapterVerses.indexOf(firstVerse)
        // With printHighlighted, the returned Verse objects are themselves changed.
        if ( printHighlighted ) firstVerse.verse = JavaUtils.removeSpecialCharacters(firstVerse.verse, true, null, null)


        verses.add(firstVerse)

        if ( endAri == 0 ) return verses

        // Always true here, because firstVerse was taken from chapterVerses.
        if ( pos > -1 ) {
            // Verse numbers that are not found are skipped, so the result can have gaps.
            for (vn in ((verseNumber + 1)..endVerseNumber)) {
                val vnString = vn.toString()
                val verse = chapterVerses.firstOrNull {
                    it.verseNum == vnString || it.verseNum.indexOf(vnString) in 0..6
                }
                if (verse != null) {
                    if ( printHighlighted ) verse.verse = JavaUtils.removeSpecialCharacters(verse.verse, true, null, null)
                    verses.add(verse)
                }
            }

        }
    }
    return verses
}


/**
 * Returns the verse of the loaded chapter with the verse number of the given ARI,
 * or null if the chapter has no such verse.
 */
fun findVerseByNumber( ai: Int, bible: Bible, navigator: ChapterNavigator, printHighlighted: Boolean ): Verse? {
    val verseNumber = Ari.toVerse( ai )
    val verseNumberString = verseNumber.toString()
    val chapterVerses = loadChapterVerses(bible, navigator)
    val verse =  chapterVerses.firstOrNull { it.verseNum == verseNumberString || it.verseNum.indexOf(verseNumberString) in 0..6 }
    verse?.let { if ( printHighlighted ) it.verse = JavaUtils.removeSpecialCharacters(it.verse, true, null, null) }
    return verse
}

/**
 * Returns the verse for the given ARI, either from the loaded chapter or from the yes bible.
 * It returns null if the verse is not found.
 */
fun findVerseInBible( bible: Bible, ai: Int, navigator: ChapterNavigator, allowHighlighting: Boolean, printHighlighted: Boolean ): Verse? {
    // The returned values of getTestament, bookIndex and chapterNumber are not used.
    val globalBookIndex = Ari.toBook(ai)
    getTestament(globalBookIndex, bible)
    var bookIndex = toTestamentBookIndex( globalBookIndex, bible )
    val chapterNumber = Ari.toChapter( ai )
    val verseNumber = Ari.toVerse( ai )
    val verseNumberString = verseNumber.toString()

    if (allowHighlighting == false) {
        val chapterVerses = loadChapterVerses(bible, navigator)
        val verse =  chapterVerses.firstOrNull { it.verseNum == verseNumberString || it.verseNum.indexOf(verseNumberString) in 0..6 }
        verse?.let {
            if ( printHighlighted ) it.verse = JavaUtils.removeSpecialCharacters(it.verse, true, null, null)
        }
        return verse
    } else {
        return loadVerse( bible, navigator, ai, true )
    }
}

/**
 * Merges verse indexes and pericope positions into one array. Verses are stored as their index,
 * a pericope as -(pericope index) - 1 right before the verse it starts at.
 */
fun mergePericopeIndexes(
    versionVerseCount: Int,
    pericopeAris: IntArray,
    pericopeBlocks: Array<PericopeBlock>,
    pericopeAriLength: Int
): IntArray {
    var pericopeIndex = 0
    var verseIndex = 0
    // Sized for every verse plus every pericope. Pericopes past the last verse are never written,
    // which leaves trailing zeros.
    val res = IntArray(versionVerseCount + pericopeAriLength)
    var ri = 0
    // pericopeAris must be sorted by verse. Ari verses are 1-based, so subtracting 1 gives the
    // verse index. For 3 verses and pericopes at verses 1 and 3, the result is [-1,0,1,-2,2].
    while (pericopeIndex < pericopeAriLength && Ari.toVerse(pericopeAris[pericopeIndex]) - 1 == verseIndex) {
        res[ri++] = -pericopeIndex - 1 // placeholder for pericope start
        pericopeIndex++ // next
    }
    while (verseIndex < versionVerseCount) {
        res[ri++] = verseIndex
        verseIndex++
        while (pericopeIndex < pericopeAriLength && Ari.toVerse(pericopeAris[pericopeIndex]) - 1 == verseIndex) {
            res[ri++] = -pericopeIndex - 1 // placeholder for pericope start
            pericopeIndex++ // next
        }
    }
    return res
}

/**
 * Returns verse objects read from the yes bible for the verse range defined with the ARIs provided.
 *
 * @param b           : a Bible containing the desired verses.
 * @param startAri    : an ARI of the first verse for which to return object.
 * @param endAri      : an ARI of the last verse for which to return object, or 0 for the first verse only.
 * @return a list of verse objects, empty if the Bible is not readable.
 */
fun loadVerseRange( b: Bible, navigator: ChapterNavigator, startAri: Int, endAri: Int, removeFormating: Boolean ): List<Verse> {
    val verses = ArrayList<Verse>()
    if ( !b.isReadable ) return verses
    if (b.yesBible == null) {
        // The yes bible is opened lazily on first use. This throws if language is null.
        b.yesBible = JavaUtils.openYesBible( b.language!! )
    }
    val globalBookIndex = Ari.toBook( startAri )
    val bookNumber = toTestamentBookIndex( globalBookIndex, b )
    val chap = Ari.toChapter( startAri )
    val versefrom = Ari.toVerse( startAri )
    // An endAri of 0 means only the start verse. An end verse below the start verse gives an empty
    // list.
    val verseto = if (endAri == 0) { versefrom } else Ari.toVerse( endAri )

    val bk = navigator.findBook(b)

    for (i in versefrom..verseto ) {
        // A verse with no text, or a missing yes bible, yields "" rather than being skipped.
        var verseTxt = b.yesBible?.loadVerseText( bk, chap, i ) ?: ""
        val verseNumber = i.toString()
        if ( removeFormating ) verseTxt = JavaUtils.removeSpecialCharacters(verseTxt)
        val verse = Verse(
            verseNumber,
            verseTxt,
            chap,
            false,
            bookNumber,
            getTestament(bookNumber, b),
            b.name,
            bk?.shortName
        )
        verse.iSyesBible = true
        verses.add(verse)
    }
    return verses
}

/**
 * Returns a verse object read from the yes bible for the given ARI.
 *
 * @param b       : a Bible containing the desired verse
 * @param ai      : an ARI pointing to the verse for which to return a verse object
 * @return a generated verse object, or null if the Bible is not readable.
 */
fun loadVerse( b: Bible, navigator: ChapterNavigator , ai: Int, removeFormating: Boolean ): Verse? {
    if ( !b.isReadable ) {
        return null
    }
    if (b.yesBible == null)
        b.yesBible = JavaUtils.openYesBible( b.language!! )

    // The chapter and verse are taken from the ARI, but the book comes from the navigator's
    // current selection.
    val bookNumber = toTestamentBookIndex( Ari.toBook( ai ), b )
    val chapterNumber = Ari.toChapter( ai )
    val verseNumber = Ari.toVerse( ai )

    val book = navigator.findBook(b)

        var verseTxt = b.yesBible?.loadVerseText( book, chapterNumber, verseNumber ) ?: ""

        val verseNumberString = verseNumber.toString()

        if ( removeFormating ) verseTxt = JavaUtils.removeSpecialCharacters(verseTxt)

    val verse = Verse(
        verseNumberString,
        verseTxt,
        chapterNumber,
        false,
        bookNumber,
        getTestament(bookNumber, b),
        b.name,
        book?.shortName
    )
    verse.iSyesBible = true
    return verse
}

fun getVerse(ai: Int, navigator: ChapterNavigator, allowHighlighting: Boolean, printHighlighted: Boolean): Verse? {
    val bookNumber = Ari.toBook(ai)
    // The navigator must point at the ARI's chapter before either loader runs, since both read
    // from its selection. printHighlighted is passed on as removeFormating.
    navigator.select(getTestament(bookNumber, navigator.getBible()), toTestamentBookIndex(bookNumber, navigator.getBible()), Ari.toChapter(ai))
    if ( allowHighlighting ) {
        // Throws if the navigator has no bible.
        return loadVerse(navigator.getBible() ?: throw NullPointerException(), navigator, ai, printHighlighted)
    } else {
        return findVerseByNumber(ai, navigator.getBible() ?: throw NullPointerException(), navigator, printHighlighted)
    }
}

fun getLightenedColor(skin: Theme, factor: Int): Int {
    val context = App.context()
    // Only color resources can be lightened; any other background falls back to amber.
    if( context.getResources().getResourceTypeName( skin.bg )  == "color"  ) {
        // It's a color
        val mainColor = ContextCompat.getColor( context, skin.bg )
        var R = Color.red(mainColor)
        var G = Color.green(mainColor)
        var B = Color.blue(mainColor)
        // lighten each channel, capped at 255
        R = if ((R + factor) > 255) 255 else R + factor
        G = if ((G + factor) > 255) 255 else G + factor
        B = if ((B + factor) > 255) 255 else B + factor
        // create the resulting color.
        return Color.rgb(R, G, B)
    } else {
        return ContextCompat.getColor( context, R.color.md_amber_50)
    }

}

/**
 * The functions of this file for callers that name them through the file.
 */
object VerseLoader {
    @JvmStatic
    fun getLightenedColor(skin: Theme, factor: Int): Int = com.raltetra.bible.getLightenedColor(skin, factor)

    @JvmStatic
    fun getVerse(ai: Int, navigator: ChapterNavigator, allowHighlighting: Boolean, printHighlighted: Boolean): Verse? =
            com.raltetra.bible.getVerse(ai, navigator, allowHighlighting, printHighlighted)

    /** A verse of a module Bible. */
    @JvmStatic
    fun loadIndexedVerse(bible: Bible, navigator: ChapterNavigator, ai: Int, removeFormating: Boolean): Verse? =
            loadVerse(bible, navigator, ai, removeFormating)

    /** A verse of a Bible read from chapter files. */
    @JvmStatic
    fun loadVerse(ai: Int, bible: Bible, navigator: ChapterNavigator, printHighlighted: Boolean): Verse? =
            findVerseByNumber(ai, bible, navigator, printHighlighted)
}
