/*
 * Runs a Strong's search from the keyboard's search action: it hides the keyboard and searches for
 * the bracketed field text.
 */
package com.raltetra.bible

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class StrongsSearchEditorListener(private val activity : StrongsActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only IME_ACTION_SEARCH is handled and returns true to consume the event. Any other
        // action returns false, so the default editor handling still runs.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.searchField?.windowToken, 0)
            activity.searchFrom("<" + activity.searchField?.text.toString() + ">")
            return true
        }
        return false
    }
}
