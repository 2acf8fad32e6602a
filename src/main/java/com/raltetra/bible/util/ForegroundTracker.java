package com.raltetra.bible.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether any activity of the app is in front. A pause only counts as going to the
 * background if no activity resumes within CHECK_DELAY (BackgroundCheckRunnable), so moving from
 * one activity to the next is no trip to the background.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ForegroundTracker";
    /**
     * Milliseconds a pause may last before it counts as going to the background.
     */
    private static final long CHECK_DELAY = 500;
    private static ForegroundTracker instance;

    public interface Listener {
        void onWentBackground();
    }

    /**
     * False until the first resume, so before any activity shows the app counts as in the
     * background.
     */
    boolean foreground;
    boolean pendingBackground;
    /**
     * Copy-on-write: iteration works on a snapshot, so a listener may remove itself during a
     * callback.
     */
    final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Main looper, the thread the lifecycle callbacks run on, so the check never races them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable check;

    /** Starts tracking the app's activities; App calls this once. */
    public static ForegroundTracker init(Application app) {
        // Goes through getInstance, so the registered tracker is the one every other caller gets.
        ForegroundTracker tracker = getInstance();
        app.registerActivityLifecycleCallbacks(tracker);
        return tracker;
    }

    public static synchronized ForegroundTracker getInstance() {
        if (instance == null) instance = new ForegroundTracker();
        return instance;
    }

    public boolean isInForeground() {
        return foreground;
    }

    public boolean isInBackground() {
        return !foreground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pendingBackground = false;
        foreground = true;
        // A resume within the delay cancels the pending check, so switching activities never
        // counts as background.
        if (check != null) handler.removeCallbacks(check);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pendingBackground = true;
        // Only one check is pending at a time; each pause restarts the delay.
        if (check != null) handler.removeCallbacks(check);
        check = new BackgroundCheckRunnable(this);
        handler.postDelayed(check, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
