/*
 * Hides the given card with GONE, so the card also stops taking layout space.
 */
package com.raltetra.bible

import android.support.v7.widget.CardView
import android.view.View

internal class HidePanelClickListener(private val card: CardView) : View.OnClickListener {
    override fun onClick(v: View) {
        card.visibility = View.GONE
    }
}
