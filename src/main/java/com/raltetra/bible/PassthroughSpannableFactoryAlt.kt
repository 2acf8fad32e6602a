/*
 * Hands back the same instance when given a Spannable; plain text gets Spannable.Factory's default
 * wrapping.
 */
package com.raltetra.bible

import android.text.Spannable

class PassthroughSpannableFactoryAlt : Spannable.Factory() {
    override fun newSpannable(charSequence: CharSequence?): Spannable {
        if (charSequence is Spannable) {
            return charSequence
        } else {
            return super.newSpannable(charSequence)
        }
    }
}
