/*
 * Shows a search query in the main activity when the subtitle text changes.
 */
package com.raltetra.bible

class SubtitleChangeHandler(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(text: String) {
        MainActivity.showSearchQuery(activity, text)
    }

}
