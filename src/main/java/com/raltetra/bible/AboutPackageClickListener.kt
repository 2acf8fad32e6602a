/*
 * Click handler that opens the store listing for the package name of the About screen it holds.
 */
package com.raltetra.bible

import android.view.View

class AboutPackageClickListener(val about: About) : View.OnClickListener {

    override fun onClick(v: View?) {

        val packageName = about.packageName
        about.openStore(packageName)
    }

}
