package com.raltetra.bible

internal class LauncherCompleteAction(val launcher: Launcher) : (b.c.a.a.c_2) -> Unit {

    override fun invoke(it: b.c.a.a.c_2) {

        onComplete(it)
    }

    fun onComplete(it: b.c.a.a.c_2) {

        // Whatever value is passed in, completion only reloads the launcher's data.
        launcher.loadData()
    }
}
