/*
 * Empties the app-wide recents collection, then asks MainActivity's recents adapter, when there is
 * one, to rebind every row.
 */
package com.raltetra.bible

import android.view.View

internal class ClearAllClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        App.instance.recents.clear()
        MainActivity.recentsAdapterOf(activity)?.notifyDataSetChanged()
    }
}
