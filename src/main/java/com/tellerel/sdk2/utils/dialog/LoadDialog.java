/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses the old
 * one, and a second dismiss does nothing because the field is cleared.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadDialog {
    private static ProgressDialog dialog;

    public static void showLoadingDialog(Context context) {
        dismissLoadingDialog();
        dialog = ProgressDialog.show(context, null, "加载中...");
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
