/*
 * Builds the styled text for one verse row and re-applies its highlight spans. formatVerseText
 * renders the body through FormattedTextRenderer, then adds the verse-number span and a tappable
 * note marker. On the selected row it adds a hanging indent sized to the chapter number, and it
 * finishes with title, footnote or highlight styling. applyHighlights does the highlight work for
 * both formatVerseText and applyNoteAndHighlights. The VerseFormatter object forwards to these
 * top-level functions as @JvmStatic members.
 */
package com.raltetra.bible.util

import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.raltetra.bible.App
import com.raltetra.bible.BibleTextUtils
import com.raltetra.bible.BibleUtils
import com.raltetra.bible.HangingIndentSpan
import com.raltetra.bible.HighlightDrawer
import com.raltetra.bible.formatReference
import com.raltetra.bible.NoteClickSpan
import com.raltetra.bible.Verse
import com.raltetra.bible.model.FormattedTextRenderer

/**
 * When builder is given, it is cleared and passed to FormattedTextRenderer.render, and every later
 * step edits the text that render returns.
 */
fun formatVerseText(
    verseTxt: TextView,
    vers: Verse,
    highlighted: Boolean,
    fillBackground: Boolean,
    position: Int,
    showStrongs: Boolean,
    flowtxt: TextView,
    listener: NoteClickSpan.SpanClickListener?,
    selectedPosition: Int,
    showVerseNumber: Boolean,
    itemType: Int,
    builder: SpannableStringBuilder?,
    notePresent: Boolean
): SpannableStringBuilder {
    val hasNote = vers.note?.isNotEmpty() == true
    val strNote = if (hasNote) "\uD83D\uDD16" else ""
    val nLen = strNote.length
    val isTitle = vers.isTitle
    // This is true only when "@^" starts within the first four characters; indexOf gives -1 when
    // it is absent, which falls outside 0..3.
    val strongsPresent = vers.verse.indexOf("@^", 0, false) in 0..3


    // Only the length of App.defaultFont is used, as the starting offset that applyHighlights adds
    // to its indices.
    val bLen = App.defaultFont.length
    // The verse number takes the skin's text colour on a row that is both highlighted and filled,
    // and its accent shade otherwise.
    val color = if (fillBackground && highlighted) App.skin.textColor else App.skin.accentShadeColor
    try {
        builder?.clearSpans()
        builder?.clear()
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    val ari = vers.ari
    var vn = vers.verseNum

    // Strong's-tagged text is used when showStrongs is set, stripped by ColorUtil.removeStrongs if
    // the verse dismisses Strong's; otherwise the plain verse text is used.
    val text: SpannableStringBuilder =
        if (showStrongs) {
            if (vers.dismissStrongs) {
                val verseWithoutStrongs = ColorUtil.removeStrongs(vers.kjvStrongs)
                FormattedTextRenderer.render(verseWithoutStrongs, true, builder, ari, null, listener, vers, position)
            } else {
                FormattedTextRenderer.render(vers.kjvStrongs, true, builder, ari, null, listener, vers, position)
            }
        } else {
            FormattedTextRenderer.render(vers.verse, true, builder, ari, null, listener, vers, position)
        }

    val isFootNote = vers.isFootNote

    // a footnote is never treated as a title
    val titleRow = if (isFootNote) false else isTitle

    if (!titleRow) {
        if (showVerseNumber) {
            // With verseNum "12" this prepends "12 ", and addVerseNumber then spans only the first
            // two characters, leaving the space unstyled.
            text.insert(0, "${vers.verseNum} ")
        }
        vn = addVerseNumber(vers, text, color, showVerseNumber)
    }

    if (hasNote) {
        val len = text.length
        // The note marker is two chars long, so the NoteClickSpan covers exactly those last two
        // chars.
        text.append(strNote)
        text.setSpan(NoteClickSpan(null, App.skin.accentColor, listener, position, NoteClickSpan.SpanType.TYPE_NOTE_STRONG, -1, -1),
                len, len + strNote.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    } else {
        if (text.length < 0) return text
    }

    // Only the selected row, and only while the chapter-number view is visible, gets a
    // HangingIndentSpan sized from that number.
    if (position == selectedPosition) {
        if (flowtxt.visibility == View.VISIBLE) {
            val lmspans = text.getSpans(0, text.length, LeadingMarginSpan::class.java)

            val bnds = Rect()
            flowtxt.paint.getTextBounds(vers.chapter.toString(), 0, vers.chapter.toString().length, bnds)
            // The indent width is the chapter number's measured width plus 18dp converted to
            // pixels.
            val w = bnds.width() + BibleTextUtils.dpToPx(App.get().resources, 18f)
            val h = bnds.height()

            // When the text already has a LeadingMarginSpan, the first one's first-line margin is
            // subtracted from w.
            val margin = if (lmspans.isEmpty()) w else w - lmspans[0].getLeadingMargin(true)

            verseTxt.paint.getTextBounds("\u12A5", 0, 1, bnds)


            // number of verse lines covered by the chapter number, rounded
            val lineheight = bnds.height()
            // The default of 3 is kept when the measured height is 0. Example: h 50 and lineheight
            // 20 give 2 with remainder 10, and 10 >= 10 rounds up to 3.
            var coveredLines = 3
            if (lineheight > 0) {
                coveredLines = h / lineheight
                coveredLines += (if (h % lineheight >= lineheight / 2f) 1 else 0)
            }

            text.setSpan(HangingIndentSpan(coveredLines, margin), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    // && binds before ||, so every title row gets the newline. Other rows get it only when a note
    // and Strong's are present and the row is not selected. applyHighlights learns of this extra
    // char through its last argument.
    if (notePresent && strongsPresent && position != selectedPosition || titleRow) {
        text.insert(0, "\n")
    }

    // Bold 1.1x styling goes on title rows, and on row 0 unless row 0 is also the selected row.
    if (position == 0 && selectedPosition != 0 || titleRow) {
        text.setSpan(RelativeSizeSpan(1.1f), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    } else {
        if (isFootNote) {
            text.setSpan(RelativeSizeSpan(0.75f), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            text.setSpan(ForegroundColorSpan(App.skin.textColorShade), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (highlighted || fillBackground) {
            // Only non-title, non-footnote rows that are highlighted or filled reach this; the
            // last argument repeats the newline condition above.
            applyHighlights(vn ?: "", highlighted, fillBackground, text, bLen, nLen, vers, notePresent && strongsPresent && (position != selectedPosition))
        }
    }

    if (titleRow || isFootNote) {
        text.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    return text
}

/**
 * Re-applies only the highlight spans to text that is already built. Both position
 * arguments decide whether the one-char newline offset is assumed.
 */
fun applyNoteAndHighlights(vers: Verse, highlighted: Boolean, fillBackground: Boolean, position: Int, notePresent: Boolean, spannableStringBuilder: SpannableStringBuilder, selectedPosition: Int): SpannableStringBuilder {
    val strNote = if (vers.note?.isNotEmpty() == true) "\uD83D\uDCDD  " else ""
    val strongsPresent = vers.verse.indexOf("@^", 0, false) in 0..3
    val nlen = strNote.length

    val bLen = App.defaultFont.length
    // Like formatVerseText, it passes App.defaultFont's length as the offset, so both calls place
    // spans at the same indices.
    applyHighlights(vers.verseNum ?: "", highlighted, fillBackground, spannableStringBuilder, bLen, nlen, vers, strongsPresent && (position != selectedPosition))
    return spannableStringBuilder
}

/**
 * Indices start at offset, plus one when postEmpty marks a leading newline. The verse number takes
 * vn.length chars after that, then comes an optional space, then the body.
 */
fun applyHighlights(vn: String, isHighlighted: Boolean, filledBg: Boolean, spannableStringBuilder: SpannableStringBuilder,
                    offset: Int, nLen: Int, vers: Verse, postEmpty: Boolean) {
    try {
        if (spannableStringBuilder.length == 0) {
            return
        }

        var postEmptied = 0

        // Example with offset 0, postEmpty true, vn "12" and text "\n12 word": postEmptyOffset is
        // 1, index 3 is a space, so the body spans start at index 4.
        val postEmptyOffset = offset + (if (postEmpty) 1 else 0)
        // This index can go past the end of the text. The IndexOutOfBoundsException catch below
        // turns that into a skipped highlight instead of a crash.
        val isOffsetSpace = spannableStringBuilder[vn.length + postEmptyOffset] == ' '

        if (isOffsetSpace) {
            postEmptied = 1
        }

        // Old highlight and background spans are removed first, so repeated calls replace the
        // spans instead of stacking them.
        for (span in spannableStringBuilder.getSpans(0, spannableStringBuilder.length - 1, HighlightDrawer::class.java)) {
            spannableStringBuilder.removeSpan(span)
        }

        for (span in spannableStringBuilder.getSpans(0, spannableStringBuilder.length - 1, BackgroundColorSpan::class.java)) {
            spannableStringBuilder.removeSpan(span)
        }


        // With both flags set, only the verse-number prefix gets a background: the verse's
        // highlightColor, or the first range's colour when highlightColor is 0.
        if (isHighlighted && filledBg) {
            spannableStringBuilder.setSpan(BackgroundColorSpan(if (vers.highlightColor != 0) vers.highlightColor else vers.highlights[0].color),
                    postEmptyOffset, vn.length + postEmptyOffset + postEmptied, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else if (isHighlighted) {
            if (BibleUtils.isLollipopSupported) {
                spannableStringBuilder.setSpan(HighlightDrawer(vers.highlightColor),
                        vn.length + postEmptyOffset + postEmptied, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                spannableStringBuilder.setSpan(BackgroundColorSpan(vers.highlightColor),
                        vn.length + postEmptyOffset + postEmptied, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // Each range is shifted by postEmptyOffset, and reversed ranges are skipped. An end
            // past the text is clamped and written back into the range; for example, length 30,
            // postEmptyOffset 1 and end 40 give an end of 28.
            for (highlightRange in vers.highlights) {
                if (highlightRange.end < highlightRange.start) {
                    continue
                }
                if ((highlightRange.end + postEmptyOffset) > spannableStringBuilder.length) {
                    highlightRange.end = spannableStringBuilder.length - postEmptyOffset - 1
                }
                // A range that fails is printed and skipped, and the remaining ranges are still
                // applied.
                try {
                    spannableStringBuilder.setSpan(HighlightDrawer(highlightRange.color),
                            highlightRange.start + postEmptyOffset, highlightRange.end + postEmptyOffset, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }

            }
        }

        // Applied after the highlights, the selection shade covers the body whenever filledBg is
        // set, whether or not the row is highlighted.
        if (filledBg) {
            spannableStringBuilder.setSpan(BackgroundColorSpan(App.skin.selectColorShade),
                    vn.length + postEmptyOffset + postEmptied, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

}

/**
 * Styles the first verseNum.length chars with a VerseNumberSpan of the given colour and .75f, and
 * returns verseNum for the later offset checks.
 */
fun addVerseNumber(vers: Verse, spannableStringBuilder: SpannableStringBuilder, color: Int, verseNumSet: Boolean): String {
    val vn = vers.verseNum
    val vl = vn.length
    spannableStringBuilder.setSpan(VerseNumberSpan(color, .75f, true), 0, vl, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return vn
}

/**
 * The functions of this file for callers that name them through the file.
 */
object VerseFormatter {
    /**
     * The fully qualified name makes the call reach the top-level function; calling this member
     * instead would recurse.
     */
    @JvmStatic
    fun formatVerseText(verseTxt: TextView, vers: Verse, highlighted: Boolean, fillBackground: Boolean, position: Int,
                        showStrongs: Boolean, flowtxt: TextView, listener: NoteClickSpan.SpanClickListener?,
                        selectedPosition: Int, showVerseNumber: Boolean, itemType: Int, builder: SpannableStringBuilder?,
                        notePresent: Boolean): SpannableStringBuilder =
            com.raltetra.bible.util.formatVerseText(verseTxt, vers, highlighted, fillBackground, position, showStrongs, flowtxt,
                    listener, selectedPosition, showVerseNumber, itemType, builder, notePresent)

    @JvmStatic
    fun applyNoteAndHighlights(vers: Verse, highlighted: Boolean, fillBackground: Boolean, position: Int, notePresent: Boolean,
                               spannableStringBuilder: SpannableStringBuilder, selectedPosition: Int): SpannableStringBuilder =
            com.raltetra.bible.util.applyNoteAndHighlights(vers, highlighted, fillBackground, position, notePresent, spannableStringBuilder, selectedPosition)

    /**
     * A verse as plain text: the words in quotes, then its reference and, when given, the version.
     * keys is not used.
     */
    @JvmStatic
    fun format(v: Verse, version: String?, keys: String?): String =
            "\u201c" + JavaUtils.removeSpecialCharacters(v.verse.replaceFirst(v.verseNum, "")).trim() + "\u201d \u2014 " +
                    formatReference(v).trim() + (if (version.isNullOrBlank()) "" else " ($version)")
}
