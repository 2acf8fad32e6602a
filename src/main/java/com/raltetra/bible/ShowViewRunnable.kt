/*
 * When run, sets the given Geez keyboard view to VISIBLE.
 */
package com.raltetra.bible

import android.view.View
import com.raltetra.bible.util.GeezKeyboard

internal class ShowViewRunnable(private val view: GeezKeyboard) : Runnable
{
    override fun run() {
        view.visibility = View.VISIBLE
    }
}
