/*
 * Snackbar action that reopens MainActivity, reaching the activity through two owner links.
 */
package com.raltetra.bible

import android.view.View

internal class ReopenClickListener(val owner: ImportFinishedRunnable) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainActivity.reopen(owner.owner.activity)
    }

}
