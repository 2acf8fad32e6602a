/*
 * Starts MainActivity from the owner's launcher and then finishes the launcher, so Back does not
 * return to it.
 */
package com.raltetra.bible

import android.content.Intent

internal class RestartActivityRunnable(private val owner: SplashDelayRunnable) : Runnable {

	override fun run() {
		val act = this.owner.launcher
		act.startActivity(Intent(act, MainActivity::class.java))
		this.owner.launcher.finish()
	}

}
