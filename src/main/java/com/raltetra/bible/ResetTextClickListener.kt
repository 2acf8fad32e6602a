package com.raltetra.bible

import android.view.View

/**
 * Asks for confirmation before restoring the verse's original text.
 */
class ResetTextClickListener(val activity: ImageCreaterActivity, val verse: Verse) : View.OnClickListener{
    override fun onClick(v: View?) {
        val x = b.a.a.l.a_2(activity)
        x.e("Reset text?")
        x.d("OK")
        x.c(ResetTextDialogListener(this))
        x.b("Cancel")
        x.d()
    }

}
