package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.util.FilterType
import kotlin.jvm.internal.Ref

internal class FilterSelectListener(private val activity: MainActivity, private val filterCount: Ref.IntRef) : MaterialDialog.ListCallbackSingleChoice {
    override fun onSelection(dialog: MaterialDialog, v: View?, position: Int, text: CharSequence): Boolean {
        // Positions from 0 to filterCount minus 1 map to a filter type; -1 or anything past that
        // falls back to ALL.
        if (position != -1 && position <= filterCount.element - 1) {
            activity.setSettings(FilterType.values()[position])
        } else {
            activity.setSettings(FilterType.ALL)
        }
        // The label always follows the chosen text, even on fallback.
        activity.updateSearchLabel(text.toString())
        return true
    }
}
