package com.raltetra.bible.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work that was prepared on a background thread back to the main (UI) thread.
 */
public abstract class BackgroundDataLoader {
    static final Handler handler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable action) {
        handler.post(action);
    }

    public static void load(Runnable action) {
        handler.post(action);
    }

    public static void post(Runnable action) {
        handler.post(action);
    }

    public static void runInBackground(Runnable action) {
        handler.post(action);
    }
}
