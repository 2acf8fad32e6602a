/*
 * Click listener that calls showEmphasizeDialog with the text and verse captured when it was
 * built.
 */
package com.raltetra.bible

import android.view.View

class VerseImageClickListener(private val activity: ImageCreaterActivity,
                              private val text: String,
                              private val verse: Verse) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showEmphasizeDialog(text, verse)
    }
}
