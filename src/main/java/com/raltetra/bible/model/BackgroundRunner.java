/*
 * Hands each task to one shared cached thread pool, off the calling thread.
 */
package com.raltetra.bible.model;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class BackgroundRunner {
    static final Executor executor = Executors.newCachedThreadPool();

    public static void execute(Runnable action) {
        executor.execute(action);
    }
}
