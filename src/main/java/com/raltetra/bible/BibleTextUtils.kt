/*
 * Helpers for displaying verse text: regexes for tags and verse numbers, UTF-8 file saving,
 * conversion of HTML to Spanned, conversion of dp to pixels and formatting of references. The
 * top-level functions do the work, and the BibleTextUtils object exposes several of them as static
 * methods that Java code can call by the object's name.
 */
package com.raltetra.bible

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import com.raltetra.bible.util.JavaUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

private val htmlTagPattern = "<.*?>".toRegex()
/**
 * Lazily matches one "@[" … "@]" block and captures the whole block in group 1.
 */
val bracketTagPattern = "(\\@\\[.*?\\@\\])".toRegex()
/**
 * There are three anchored alternatives, each allowing one leading character that stays in the
 * match: chapter, any one separator, then verse, with an optional ፤; the same inside parentheses;
 * or a bare number with an optional ፤.
 */
val verseNumberPattern = "^.?([0-9]\\d*.[0-9]\\d*፤?)|^.?(\\([0-9]\\d*.[0-9]\\d*\\))|^.?([0-9]\\d*፤?)".toRegex()
private val verseNumberWithTextPattern = "^.?([0-9]\\d*.[0-9]\\d*\\D?\\S?)|^.?(\\([0-9]\\d*.[0-9]\\d*\\)\\D?\\s?)|^.?([0-9]\\d*\\D?\\s?)".toRegex()
val leadingDigitsPattern = "^\\d*".toRegex()
private val leadingNumberPattern = "^([0-9]+)".toRegex()

fun saveTextFile(context: Context?, text: String?, file: File?) {

    writeTextFile(context, text, file)
}

/**
 * Creates or truncates the file and writes the text as UTF-8. An IOException is only printed, so
 * the caller cannot tell that the save failed.
 */
private fun writeTextFile(context: Context?, text: String?, f: File?) {
    var out: FileOutputStream? = null
    try {
        out = FileOutputStream(f)
        val bytes = text?.toByteArray(Charset.forName("UTF-8"))
        out.write(bytes)
        // we must always close the output file
        out.flush()
        out.close()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        out?.flush()
        out?.close()
    }

}

fun String.replacePattern(pattern: Regex, replacement: String): String {
    return pattern.replace(this, replacement)
}

fun String.fromHtmlText(): Spanned? {
    return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * The result is truncated, not rounded: at density 1.5, 10dp gives 15 but 1dp gives 1.
 */
fun dpToPx(res: Resources, dp: Float): Int {
   return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()).toInt()

}

/**
 * With John, chapter 3, verse 16 and no range, this yields "John  3 : 16  ". A verseStart of 14
 * puts "14-" before the verse number.
 */
fun formatReference(verse: Verse, verseStart: String? = null, verseEnd: String? = null): String {
return "${verse.bookName}  ${verse.chapter} :${if(verseStart != null)"$verseStart-" else ""} " + "${verse.verseNum} ${if(verseEnd != null)"-$verseEnd" else ""} "
}
/** The text without its formatting codes. */
fun stripSpecialChars(text: String): String = JavaUtils.removeSpecialCharacters(text)

/**
 * Text starting with '@' is first passed through JavaUtils.removeSpecialCharacters. Only the first
 * match at the start counts: "3:16 For" gives "3:16", "16 For" gives "16", and text with no
 * leading number gives "".
 */
fun String.getVerseNumber(): String {
    var verse = this
    if (verse.indexOf("@") == 0) {
        verse = JavaUtils.removeSpecialCharacters(verse, true, null, null)
    }

    val matchResult = verseNumberPattern.find(verse, 0)
    return matchResult?.value ?: ""
}

/**
 * The functions of this file for callers that name them through the file.
 */
object BibleTextUtils {
    @JvmStatic
    val verseNumberPattern: Regex
        get() = com.raltetra.bible.verseNumberPattern

    /** Strong's numbers in verse text, "@[…@]". */
    @JvmStatic
    fun strongsPattern(): Regex = bracketTagPattern

    @JvmStatic
    fun getVerseNumber(text: String): String = text.getVerseNumber()

    @JvmStatic
    fun extractVerseNum(text: String): String = text.getVerseNumber()

    @JvmStatic
    fun replacePattern(text: String, pattern: Regex, replacement: String): String = text.replacePattern(pattern, replacement)

    @JvmStatic
    fun fromHtmlText(text: String): Spanned? = text.fromHtmlText()

    @JvmStatic
    fun dpToPx(res: Resources, dp: Float): Int = com.raltetra.bible.dpToPx(res, dp)

    /**
     * Always formats the reference without a verse range.
     */
    @JvmStatic
    fun formatReference(verse: Verse): String = com.raltetra.bible.formatReference(verse)
}
