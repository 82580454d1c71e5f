/*
 * Routes a Nav entry by its type string, checked in order. Type 1001 gets a full-screen dialog
 * holding an X5 WebView. Type 15 switches sub-account. Type 16 logs out and notifies the logout
 * listener. Any other type goes to the welfare page. navH5Utils instead hands the nav's url to
 * whatever app handles ACTION_VIEW.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.init.KyzhManager;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tencent.smtt.sdk.WebView;

public class NavUtils {

    /**
     * 在系统浏览器打开导航的链接
     */
    public static void navH5Utils(Activity activity, Nav nav) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nav.getUrl())));
    }

    /**
     * 打开导航：1001 弹窗网页（KyzhWebFragment），15 切换小号，16 退出登录，
     * 其余在福利页显示（福利页已打开时压入一页）
     */
    public static void jumpTo(Activity activity, Nav nav) {
        if (TextUtils.equals(nav.getType(), "1001")) {
            WebView webView = new WebView(activity);
            webView.loadUrl(nav.getUrl());
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(webView);
            dialog.show();
            // Stretches the dialog's window to match the parent, so the web view is not shown at
            // the dialog's default size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (TextUtils.equals(nav.getType(), "15")) {
            KyzhLoginActivity.switchSmall(activity);
        } else if (TextUtils.equals(nav.getType(), "16")) {
            // Session data is cleared before the listener runs, so the game already sees a
            // logged-out state in its callback; with no listener registered the logout still
            // happens.
            KyzhManager.getInstance().onCleanData();
            if (KyzhManager.getInstance().logoutListener != null) {
                KyzhManager.getInstance().logoutListener.success();
            }
        } else if (activity instanceof KyzhWealActivity) {
            ((KyzhWealActivity) activity).show(nav);
        } else {
            KyzhWealActivity.start(activity, nav);
        }
    }
}
