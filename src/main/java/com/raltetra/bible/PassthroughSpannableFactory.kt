/*
 * Returns a Spannable unchanged, so existing spans survive; other text goes to the default
 * factory.
 */
package com.raltetra.bible

import android.text.Spannable

class PassthroughSpannableFactory : Spannable.Factory() {
    override fun newSpannable(charSequence: CharSequence?): Spannable {
        if (charSequence is Spannable) {
            return charSequence
        } else {
            return super.newSpannable(charSequence)
        }
    }
}
