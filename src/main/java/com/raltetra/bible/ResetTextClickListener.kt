/*
 * Asks for confirmation before resetting: shows an OK/Cancel dialog whose OK button runs
 * ResetTextDialogListener, which reads this listener's activity and verse.
 */
package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class ResetTextClickListener(val activity: ImageCreaterActivity, val verse: Verse) : View.OnClickListener{
    override fun onClick(v: View?) {
        val builder = MaterialDialog.Builder(activity)
        builder.title("Reset text?")
        builder.positiveText("OK")
        builder.onPositive(ResetTextDialogListener(this))
        builder.negativeText("Cancel")
        builder.show()
    }

}
