/*
 * Runs two startup steps. The first is a synchronous connectivity check that reports through a
 * BooleanListener. The second is an asynchronous config fetch that stores the server reply in
 * SdkConfig.configData before passing it on.
 */
package com.tellerel.sdk2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.ActivityUitls;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.dialog.LoadDialog;

/**
 * 启动检查：网络与服务器配置
 */
public class StartupChecker {

    /**
     * 回调网络是否可用，不可用时提示
     */
    public static void check(BooleanListener listener) {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // disconnected.
        NetworkInfo info = ((ConnectivityManager) KyzhSdk.Kyzhcontext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "网络不可用，请检查网络");
        }
        // The listener is called for both outcomes, after any toast.
        listener.result(connected);
    }

    /**
     * 显示加载框，取服务器配置存入 SdkConfig.configData
     */
    public static void loadConfig(final RequestListener<Config.Data> listener) {
        // The dialog appears over the top Activity while the request runs.
        LoadDialog.showLoadingDialog(ActivityUitls.getTopActivity());
        ServerApi.config(new RequestListener<Config.Data>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(Config.Data data) {
                // Stored before the listener runs, so its callback can already read configData.
                SdkConfig.configData = data;
                listener.onSuccess(data);
            }
        });
    }
}
