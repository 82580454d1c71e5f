/*
 * One-way callback without data, used for logout and by setChangeAmountListener.
 */
package com.tellerel.sdk2.listener;

public interface LogoutListener {
    void success();
}
