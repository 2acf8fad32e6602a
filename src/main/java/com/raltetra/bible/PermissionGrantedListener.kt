/*
 * When the permission is denied for good, the launcher still goes ahead by calling loadDataFrom.
 */
package com.raltetra.bible

import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.callbacks.ForeverDeniedCallback

internal class PermissionGrantedListener(private val launcher: Launcher) : ForeverDeniedCallback
{
	override fun onForeverDenied(result: PermissionResult)
	{
		launcher.loadDataFrom()
	}
}
