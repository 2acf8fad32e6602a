/*
 * Finishes the held StrongsActivity whenever its view is clicked.
 */
package com.raltetra.bible

import android.view.View

class CloseClickListener(private val activity:StrongsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
        }

}
