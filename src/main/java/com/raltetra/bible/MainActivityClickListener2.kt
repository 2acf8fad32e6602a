/*
 * Sends every click on its view to the activity's action button handler.
 */
package com.raltetra.bible

import android.view.View

internal class MainActivityClickListener2(val activity: MainActivity)
    : View.OnClickListener {
    override fun onClick(v: View)
    {
        activity.onActionButtonClick()
    }
}
