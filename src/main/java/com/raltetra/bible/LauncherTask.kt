/*
 * When run, asks Launcher to request permissions for this launcher.
 */
package com.raltetra.bible

internal class LauncherTask(private val launcher: Launcher) : Runnable {

    override fun run() {

        Launcher.requestPermissionsFrom(this.launcher)

    }
}
