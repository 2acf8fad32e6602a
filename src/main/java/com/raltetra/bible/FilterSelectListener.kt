package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.util.FilterType
import kotlin.jvm.internal.Ref

internal class FilterSelectListener(private val activity: MainActivity, private val selectedIndex: Ref.IntRef) : MaterialDialog.ListCallbackSingleChoice {
    override fun onSelection(l: MaterialDialog, v: View?, position: Int, text: CharSequence): Boolean {
        // Positions from 0 to selectedIndex minus 1 map to a filter type; -1 or anything past that
        // falls back to ALL.
        if (position != -1 && position <= selectedIndex.element - 1) {
            activity.setSettings(FilterType.values()[position])
        } else {
            activity.setSettings(FilterType.ALL)
        }
        // The label always follows the chosen text, even on fallback.
        activity.updateSearchLabel(text.toString())
        return true
    }
}
