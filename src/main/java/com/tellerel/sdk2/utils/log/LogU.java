/*
 * Thin wrapper over android.util.Log: each getInstance call makes a new logger for its tag, and
 * String.valueOf turns a null message into the text null.
 */
package com.tellerel.sdk2.utils.log;

import android.util.Log;

public class LogU {
    private final String tag;

    private LogU(String tag) {
        this.tag = tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
