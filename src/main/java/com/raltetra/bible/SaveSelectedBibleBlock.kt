/*
 * A background block that stores the chosen Bible's name under App.selectedBiblePrefKey() in the
 * activity's preferences. A null Bible stores a null name.
 */
package com.raltetra.bible

import org.jetbrains.anko.AnkoAsyncContext

internal class SaveSelectedBibleBlock(private val owner: BibleChangeListener, private val bible: Bible?) : Function1<AnkoAsyncContext<MainActivity>, Unit> {
    override fun invoke(host: AnkoAsyncContext<MainActivity>) {
        saveSelectedBible(host)
    }

    fun saveSelectedBible(host: AnkoAsyncContext<MainActivity>) {
        // The editor is created once and kept on the activity. If prefs is null, the editor stays
        // null and nothing is written.
        if (owner.activity.prefsEditor == null) {
            owner.activity.prefsEditor = owner.activity.prefs?.edit()
        }
        owner.activity.prefsEditor?.putString(App.selectedBiblePrefKey(), bible?.name)
        owner.activity.prefsEditor?.apply()
    }
}
