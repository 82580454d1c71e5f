/*
 * Receives the id from ServerApi.requestNoticeId, or the error message.
 */
package com.tellerel.sdk2.listener;

public interface NoticeListener {
    void success(String id);

    void error(String msg);
}
