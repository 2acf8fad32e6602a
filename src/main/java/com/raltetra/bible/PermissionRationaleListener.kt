package com.raltetra.bible

/**
 * Asks the user to allow storage writes before the request continues.
 */
internal class PermissionRationaleListener(private val launcher: Launcher) : b.c.a.a.a.b_2
{
	override fun a(request: b.c.a.a.c_2)
	{
		b.a.a.l.a_2(launcher)
		.apply {
			e("Permission Required")
			a("This app needs permission to write on external storage to store important data like configurations, bible translations and other files that are important for this app to function as expected. Grant us this permission?")
			d("GRANT")
			// Granting completes the pending request; denying goes to the launcher listener.
			c(CompletionListener(request))
			b("STILL DENY")
			a(LauncherActionListener(this@PermissionRationaleListener))
			d()
		}
	}
}
