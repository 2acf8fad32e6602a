package com.raltetra.bible.util

import com.raltetra.bible.Verse

/**
 * The verses a search found, the number of hits counted in them, and whether the query had more
 * than one word.
 */
class SearchResult(val verses: List<Verse>, val count: Int, val multipleWords: Boolean)
