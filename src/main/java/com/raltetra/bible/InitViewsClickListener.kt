/*
 * Calls MainActivity.initViews for the held activity on every click.
 */
package com.raltetra.bible

import android.view.View

class InitViewsClickListener(private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        MainActivity.initViews(activity)

    }
}
