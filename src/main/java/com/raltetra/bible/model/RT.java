package com.raltetra.bible.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a task from a background thread back to the main thread.
 */
public class RT {
    static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable action) {
        handler.post(action);
    }
}
