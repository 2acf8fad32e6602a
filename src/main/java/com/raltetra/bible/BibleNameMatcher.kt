/*
 * Matches names equal to the owning listener's verse bibleName, for removal.
 */
package com.raltetra.bible

class BibleNameMatcher (private val owner: HighlightRemoveListener): (String) -> Boolean {
    override fun invoke(name: String): Boolean {
        return name == owner.verse.bibleName
    }

}
