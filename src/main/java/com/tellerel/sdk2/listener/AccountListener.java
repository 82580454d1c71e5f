/*
 * Account callback: in KyzhLoginActivity.choose, success receives the login token and the chosen
 * uid.
 */
package com.tellerel.sdk2.listener;

public interface AccountListener {
    void success(String user, String uid);

    void error(String err);
}
