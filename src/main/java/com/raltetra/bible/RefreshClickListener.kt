/*
 * On any click, calls MainActivity.refresh with the activity given at construction.
 */
package com.raltetra.bible

import android.view.View

internal class RefreshClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MainActivity.refresh(activity)
    }
}
