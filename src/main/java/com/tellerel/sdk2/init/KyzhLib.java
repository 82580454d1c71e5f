/*
 * Static entry points for the game, each forwarding to the KyzhManager singleton. init stores
 * extraInfo and the two switches before calling onKyzhInit, so those values are in place when
 * initialisation starts. startPay packs its strings into a PayBean.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;

import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.beans.PayBean;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.PayListener;

/**
 * 游戏调用的入口
 */
public class KyzhLib {

    public static void init(Activity activity, String appid, String loginKey, String extraInfo, boolean appListenable, boolean androidIdEnable, InitListener listener) {
        SdkConfig.extraInfo = extraInfo;
        KyzhManager.getInstance().setAppListenable(appListenable);
        KyzhManager.getInstance().setAndroidIDenable(androidIdEnable);
        KyzhManager.getInstance().onKyzhInit(activity, appid, loginKey, listener);
    }

    /**
     * KyzhLoginActivity.choose later reports the login token and chosen uid to the account
     * listener held by KyzhManager.
     */
    public static void startLogin(AccountListener listener) {
        KyzhManager.getInstance().onKyzhLogin(listener);
    }

    /**
     * The arguments go into PayBean in constructor order: orderid, serverid, money, charid,
     * extinfo.
     */
    public static void startPay(Activity activity, String orderid, String serverid, String money, String charid, String extinfo, PayListener listener) {
        KyzhManager.getInstance().onKyzhPay(new PayBean(orderid, serverid, money, charid, extinfo), listener);
    }

    public static void setChangeSmallListener(AccountListener listener) {
        KyzhManager.getInstance().setChangeSmallListener(listener);
    }
}
