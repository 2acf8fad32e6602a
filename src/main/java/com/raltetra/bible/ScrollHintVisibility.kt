/*
 * Shows the read-more button only while strongsText is shorter than its laid-out text. For
 * example, a 120px view holding a 300px layout shows it; a missing layout counts as 0 and hides
 * it.
 */
package com.raltetra.bible

import android.view.View

class ScrollHintVisibility(private val host: VerseAdapter2.VerseViewHolder) : Function0<Unit> {
    override fun invoke() {
        updateVisibility()
    }

    fun updateVisibility() {
        if (host.strongsText.height >= 0 && host.strongsText.height < (host.strongsText.layout?.height ?: 0)) {
            host.readMoreButton.visibility = View.VISIBLE
        } else {
            host.readMoreButton.visibility = View.GONE
        }
    }
}
