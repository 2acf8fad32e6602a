/*
 * Deferred check that moves the owning ForegroundTracker to the background state. It acts only if
 * the tracker is still marked foreground and a background transition is still pending when it
 * runs.
 */
package com.raltetra.bible.util;

import android.util.Log;

class BackgroundCheckRunnable implements Runnable {
    final ForegroundTracker owner;

    BackgroundCheckRunnable(ForegroundTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.foreground || !owner.pendingBackground) {
            Log.i(ForegroundTracker.TAG, "still foreground");
            return;
        }

        owner.foreground = false;
        Log.i(ForegroundTracker.TAG, "went background");
        // Each listener is called in its own try block, so one that throws is logged and the
        // remaining listeners are still notified.
        for (ForegroundTracker.Listener listener : owner.listeners) {
            try {
                listener.onWentBackground();
            } catch (Exception e) {
                Log.e(ForegroundTracker.TAG, "Listener threw exception!", e);
            }
        }
    }
}
