package com.raltetra.bible.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.support.design.chip.Chip
import android.support.design.chip.ChipGroup
import android.util.TypedValue
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.BibleTextUtils
import com.raltetra.bible.HighlightData
import com.raltetra.bible.NoteClickSpan
import com.raltetra.bible.Verse
import com.raltetra.bible.widgets.MultiHighlightTextView
import kotlin.math.roundToInt

/**
 * Colour and highlight helpers: the highlight ranges of a verse, their chips and their drawing.
 */
object ColorUtil {

    /**
     * Reads highlight ranges written as "start,end,color" entries joined by "@" (the highlights
     * column, col3) into list, emptied first when clear is set. Malformed entries are skipped.
     */
    @JvmStatic
    fun parseColors(ranges: String?, list: MutableList<HighlightData>, clear: Boolean) {
        // The list is emptied before the blank check, so a null or blank string with clear set
        // still leaves the list empty.
        if (clear) list.clear()
        if (ranges.isNullOrBlank()) return
        for (entry in ranges.split("@")) {
            val parts = entry.split(",")
            // An entry without exactly three comma parts is skipped, and so is the empty entry
            // that "@@" or a trailing "@" produces.
            if (parts.size != 3) continue
            try {
                // A non-numeric part throws NumberFormatException, which drops only that entry.
                // For example, "0,5,-256@7,12,-16776961" gives two ranges.
                list.add(HighlightData(parts[0].trim().toInt(), parts[1].trim().toInt(), parts[2].trim().toInt()))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the verse in the highlight editor as the reader draws it, with its background colour
     * and its ranges, at the given text size in sp.
     */
    @JvmStatic
    fun applyHighlight(view: MultiHighlightTextView, verse: Verse, fillBackground: Boolean, infoView: TextView,
                       listener: NoteClickSpan.SpanClickListener?, textSize: Float) {
        view.textSize = textSize
        view.text = formatVerseText(view, verse, verse.isHighLighted(), fillBackground, -1, false, infoView, listener,
                -2, false, 0, null, false)
    }

    /**
     * Keyed by colour and factor together. It grows with each distinct pair until clearCache is
     * called.
     */
    private val lightened = HashMap<Long, Int>()

    /**
     * The colour moved toward white by factor (0 keeps it, 1 gives white); the alpha stays.
     * Results are kept until clearCache.
     */
    @JvmStatic
    fun lighten(color: Int, factor: Float): Int = lightened.getOrPut((color.toLong() shl 32) or factor.toBits().toLong()) {
        // A factor outside 0..1 is clamped per channel. For example, channel 100 at factor 0.5
        // gives 100 + 155 × 0.5 = 177.5, which rounds to 178.
        fun channel(c: Int) = (c + (255 - c) * factor).roundToInt().coerceIn(0, 255)
        Color.argb(Color.alpha(color), channel(Color.red(color)), channel(Color.green(color)), channel(Color.blue(color)))
    }

    /** The colour moved toward black by factor (0 keeps it, 1 gives black); the alpha stays. */
    @JvmStatic
    fun shade(color: Int, factor: Float): Int {
        // For example, channel 200 at factor 0.25 gives 150.
        fun channel(c: Int) = (c * (1 - factor)).roundToInt().coerceIn(0, 255)
        return Color.argb(Color.alpha(color), channel(Color.red(color)), channel(Color.green(color)), channel(Color.blue(color)))
    }

    /**
     * This is the only thing that empties the lighten cache.
     */
    @JvmStatic
    fun clearCache() {
        lightened.clear()
    }

    /** The text with runs of spaces made one and no spaces at the ends of its lines. */
    @JvmStatic
    fun trimText(text: String): String =
            text.replace(Regex("[ \\t]+"), " ").replace(Regex(" ?\\n ?"), "\n").trim(' ')

    /** The verse text as the widget shows it: without formatting codes, its spaces made plain. */
    @JvmStatic
    fun formatText(text: String): String = trimText(JavaUtils.removeSpecialCharacters(text))

    /** One of the header pictures, picked at random. */
    @JvmStatic
    fun headerImage(): Int = intArrayOf(R.drawable.header, R.drawable.header_two, R.drawable.header_three,
            R.drawable.header_four, R.drawable.header_five, R.drawable.header_six, R.drawable.header_seven,
            R.drawable.header_eight, R.drawable.header_nine, R.drawable.header_ten).random()

    /** The text without its Strong's numbers. */
    @JvmStatic
    fun removeStrongs(text: String): String = text.replace(BibleTextUtils.strongsPattern(), "")

    @JvmStatic
    fun dpToPx(res: Resources, dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.displayMetrics)

    @JvmStatic
    fun spToPx(res: Resources, sp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.displayMetrics)

    /** The colour with its alpha scaled by factor. */
    @JvmStatic
    fun adjustAlpha(color: Int, factor: Float): Int =
            Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
}

/**
 * Shows one highlight range as a chip in the group: the highlighted words on the range's colour.
 */
fun bindHighlightChip(highlight: HighlightData, chip: Chip, chipGroup: ChipGroup, text: String) {
    // Start and end are clamped into the text, with end no earlier than start. A range past the
    // text or reversed gives shorter or empty chip text and no exception.
    val start = highlight.start.coerceIn(0, text.length)
    chip.text = text.substring(start, highlight.end.coerceIn(start, text.length))
    chip.chipBackgroundColor = ColorStateList.valueOf(highlight.color)
    chipGroup.addView(chip)
}
