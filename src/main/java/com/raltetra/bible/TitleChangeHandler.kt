/*
 * Shows a search query in the main activity when the title text changes.
 */
package com.raltetra.bible

class TitleChangeHandler(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(text: String) {
        MainActivity.showSearchQuery(activity, text)
    }

}
