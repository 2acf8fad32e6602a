/*
 * An Anko async body that calls App.instance.refresh off the UI thread. After the refresh returns,
 * it hands list setup to TitleListSetupCallback on the UI thread.
 */
package com.raltetra.bible

import android.view.View
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class TitleLayoutBlock(val activity: TitleActivity, val view: View) :
    (AnkoAsyncContext<TitleActivity>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<TitleActivity>) {
        buildLayout(asyncContext)
    }

    private fun buildLayout(ui: AnkoAsyncContext<TitleActivity>) {
        App.instance.refresh()

        ui.uiThread(TitleListSetupCallback(this))
    }
}
