/*
 * A callable action that refreshes the viewer's floating buttons each time it is invoked.
 */
package com.raltetra.bible

class RefreshAction(val viewer: TitleViewer) : () -> Unit {
    override fun invoke() { refresh()}

    fun refresh() { viewer.updateFabs() }
}
