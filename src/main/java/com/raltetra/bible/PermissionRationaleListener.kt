/*
 * When the storage permission is denied, shows a Material dialog that explains why it is needed.
 * GRANT passes the request to CompletionListener, and STILL DENY passes this listener to
 * LauncherActionListener.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.callbacks.DeniedCallback

internal class PermissionRationaleListener(val launcher: Launcher) : DeniedCallback
{
	override fun onDenied(request: PermissionResult)
	{
		MaterialDialog.Builder(launcher)
		.apply {
			title("Permission Required")
			content("This app needs permission to write on external storage to store important data like configurations, bible translations and other files that are important for this app to function as expected. Grant us this permission?")
			positiveText("GRANT")
			onPositive(CompletionListener(request))
			negativeText("STILL DENY")
			onNegative(LauncherActionListener(this@PermissionRationaleListener))
			// show is called last, after the title, text and both buttons are set.
			show()
		}
	}
}
