/*
 * Receives the pay reply's data string, or the error text, from KyzhPayActivity.
 */
package com.tellerel.sdk2.listener;

public interface PayListener {
    void success(String result);

    void error(String err);
}
