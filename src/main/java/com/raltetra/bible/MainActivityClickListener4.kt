/*
 * Calls MainActivity.setupColorPicker for the held activity whenever its view is clicked.
 */
package com.raltetra.bible

import android.view.View

class MainActivityClickListener4(private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        MainActivity.setupColorPicker(activity)
    }
}
