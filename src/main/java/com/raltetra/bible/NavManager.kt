package com.raltetra.bible

/**
 * The reading position, under the name the verse adapter gives it.
 */
typealias NavManager = ChapterNavigator
