/*
 * Shows the user agreement in a non-cancelable dialog whose two buttons report agree or refuse to
 * an InitListener. The text may be a JSON object with title and content fields; input that does
 * not parse is shown as it is under the default title.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tellerel.sdk2.listener.InitListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议：同意回调 success，拒绝回调 error
 */
public class PactDialog {

    /**
     * content 为 kyzhPact.json：{"title": 标题, "content": 正文}
     */
    public static void showPact(Activity activity, String content, final InitListener listener) {
        String title = "用户协议";
        // If parsing fails, title and content keep their incoming values. A JSON object without a
        // title keeps the default title, and one without content shows no message body, since
        // optString then gives an empty string.
        try {
            JSONObject json = new JSONObject(content);
            title = json.optString("title", title);
            content = json.optString("content");
        } catch (JSONException ignore) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.success();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.error();
                    }
                }).show();
    }
}
