/*
 * Function object for the permission library's completion callback; whatever the result, it tells
 * the launcher to load its data.
 */
package com.raltetra.bible

import com.github.florent37.runtimepermission.PermissionResult

internal class LauncherCompleteAction(val launcher: Launcher) : (PermissionResult) -> Unit {

    override fun invoke(it: PermissionResult) {

        onComplete(it)
    }

    fun onComplete(it: PermissionResult) {

        launcher.loadData()
    }
}
