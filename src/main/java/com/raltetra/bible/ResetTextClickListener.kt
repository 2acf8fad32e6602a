package com.raltetra.bible

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Asks for confirmation before restoring the verse's original text.
 */
class ResetTextClickListener(val activity: ImageCreaterActivity, val verse: Verse) : View.OnClickListener{
    override fun onClick(v: View?) {
        val x = MaterialDialog.Builder(activity)
        x.title("Reset text?")
        x.positiveText("OK")
        x.onPositive(ResetTextDialogListener(this))
        x.negativeText("Cancel")
        x.show()
    }

}
