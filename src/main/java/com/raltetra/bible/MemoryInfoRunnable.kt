/*
 * Reads the device's total memory in bytes into App.timestamp, then starts fetching online images.
 * The value is stored before the fetch begins.
 */
package com.raltetra.bible

import android.app.ActivityManager
import android.content.Context

class MemoryInfoRunnable(private val app: App): Runnable {
    override fun run() {
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager;
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo);

        App.timestamp = memoryInfo.totalMem

        app.fetchOnlineImages();
    }
}
