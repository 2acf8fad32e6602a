package com.raltetra.bible

internal class PermissionGrantedListener(private val launcher: Launcher) : b.c.a.a.a.c_2
{
	override fun a(request: b.c.a.a.c_2)
	{
		// Loads data once the permission has been granted.
		launcher.loadDataFrom()
	}
}
