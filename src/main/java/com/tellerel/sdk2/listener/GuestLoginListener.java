/*
 * Success-or-message callback, also taken by onKyzhUpRole for the role report.
 */
package com.tellerel.sdk2.listener;

public interface GuestLoginListener {
    void success();

    void error(String msg);
}
