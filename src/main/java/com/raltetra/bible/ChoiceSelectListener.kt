/*
 * Sets the main activity's data model from a single-choice dialog position, then has the activity
 * apply it.
 */
package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.util.DataModel

/**
 * Handles the data model selection of a dialog.
 */
internal class ChoiceSelectListener(private val activity: MainActivity) : MaterialDialog.ListCallbackSingleChoice {
    override fun onSelection(dialog: MaterialDialog, v: View?, position: Int, text: CharSequence): Boolean {
        // Positions 0 to 2 index DataModel.values(). A position of -1 (nothing chosen) or one
        // above 2 falls back to WHOLE, so position 5 gives WHOLE.
        if (position != -1 && position <= 2) {
            activity.setDataModel(DataModel.values()[position])
        } else {
            activity.setDataModel(DataModel.WHOLE)
        }
        activity.applyDataModel()
        return true
    }
}
