package com.raltetra.bible.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs follow-up work on the main (UI) thread.
 */
public abstract class RT {
    static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable action) {
        handler.post(action);
    }
}
