/*
 * Hides the soft keyboard, then searches for the field's text wrapped in angle brackets, so "H430"
 * becomes "<H430>". A null field gives the search string "<null>".
 */
package com.raltetra.bible

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

 class StrongsSearchClickListener(private val activity : StrongsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.searchField?.windowToken, 0)
        activity.searchFrom("<" + activity.searchField?.text.toString() + ">")
    }
}
