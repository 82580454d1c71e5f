/*
 * Holds one Handler bound to the main looper; runOnUIThread queues a task there from any thread,
 * and the task runs later, not inline, even when posted from the main thread.
 */
package com.tellerel.sdk2.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadManager getInstance() {
        return instance;
    }

    public void runOnUIThread(Runnable runnable) {
        handler.post(runnable);
    }
}
