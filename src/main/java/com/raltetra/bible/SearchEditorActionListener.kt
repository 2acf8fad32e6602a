/*
 * Starts a search with the field's text when the keyboard's search action fires.
 */
package com.raltetra.bible

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

internal class SearchEditorActionListener(val activity: MainActivity, val searchField: EditText) : TextView.OnEditorActionListener
{
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean
    {
        // Returning true marks the search action as handled. Any other action returns false, so
        // the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            activity.search(searchField.text?.toString())
            return true
        }

        return false
    }
}
