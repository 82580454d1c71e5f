/*
 * Generic ServerApi callback, run on the UI thread: onSuccess gets the parsed data field, and
 * error gets the server or network message.
 */
package com.tellerel.sdk2.listener;

public interface RequestListener<T> {
    void error(String msg);

    void onSuccess(T t);
}
