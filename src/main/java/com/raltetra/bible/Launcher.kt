package com.raltetra.bible

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.model.BackgroundRunner
import com.github.florent37.runtimepermission.kotlin.askPermission

/**
 * Splash screen: asks for storage permission, initialises the app, then opens MainActivity.
 */
class Launcher : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // Posted, so the task runs after onCreate returns and the layout is set.
        Handler().post(LauncherTask(this))
    }

    /**
     * Initialises the app off the main thread; SplashDelayRunnable then opens the reader.
     */
    fun loadData() {
        // Runs on the background runner, so the splash keeps drawing.
        BackgroundRunner.execute(SplashDelayRunnable(this))
    }

    fun loadDataFrom() {
        loadData()
    }

    companion object {
        @JvmStatic
        fun loadDataFrom(launcher: Launcher) {
            launcher.loadData()
        }

        /**
         * Granted goes on to the data; denied shows the rationale; denied for good goes on without.
         */
        @JvmStatic
        fun requestPermissionsFrom(launcher: Launcher) {
            // askPermission asks at once; runtimePermission is the underlying request, on which
            // the denied handlers are then set.
            launcher.askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, acceptedblock = LauncherCompleteAction(launcher)).runtimePermission
                .onDenied(PermissionRationaleListener(launcher))
                .onForeverDenied(PermissionGrantedListener(launcher))
        }
    }
}
