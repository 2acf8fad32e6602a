package com.raltetra.bible

/**
 * Orders highlights by start, then by end; equal spans compare as 0.
 */
data class HighlightData(var start: Int = 0, var end: Int = 0, var color: Int = 0) : Comparable<HighlightData> {
    override fun compareTo(other: HighlightData): Int {
        return if (other.start > start && other.end < end) -1 else if (other.start > start) -1 else if (start == other.start) end.compareTo(other.end) else 1
    }
}

/** One highlighted range of a verse. */
typealias Highlight = HighlightData
