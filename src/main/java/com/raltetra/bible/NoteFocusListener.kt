package com.raltetra.bible

import android.view.View
import android.widget.EditText

internal class NoteFocusListener(val activity: NoteActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (activity.keyboard!=null && hasFocus) {
            // Routes the field that gains focus to the custom keyboard and shows it. The view must
            // be an EditText, or the cast throws.
            activity.keyboard!!.forwardTouch(v as EditText,null)
            activity.keyboardContainer!!.visibility = View.VISIBLE
        }
    }
}
