/*
 * Lists the operations a game host drives. These cover lifecycle hooks (app create, attach,
 * configuration, permission and activity results) and the account flow (init, login, logout and
 * switching). They also cover pay, role and notice reports, showing or hiding the floating ball,
 * and clearing data. Asynchronous calls report through the listener interfaces of this package.
 * onKyzhAttach returns a Context built from the base one it receives.
 */
package com.tellerel.sdk2.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.tellerel.sdk2.beans.PayBean;
import com.tellerel.sdk2.beans.RoleBean;

/**
 * SDK 对外接口，KyzhManager 为其默认实现
 */
public interface IKyzhApi {
    void onKyzhnoticeID(NoticeListener listener);

    void onKyzhUpRole(RoleBean bean, GuestLoginListener listener);

    void onKyzhAppCreate(Application application);

    void onKyzhInit(Activity context, String appid, String loginKey, InitListener listener);

    void onKyzhLogin(AccountListener listener);

    void onKyzhLogout(LogoutListener listener);

    void onKyzhPay(PayBean payData, PayListener listener);

    void onKyzhShowPact(InitListener listener);

    void onKyzhExit();

    void openFloatingView();

    void closeFloatingView();

    void onKyzhConfiguration(Configuration newConfig);

    Context onKyzhAttach(Context base);

    void onKyzhPermission(Activity activity, int requestCode, String[] permission, int[] grantResults);

    void onKyzhRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onKyzhActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void setAppListenable(boolean enabled);

    void setAndroidIDenable(boolean enabled);

    void setChangeAmountListener(LogoutListener listener);

    void setChangeSmallListener(AccountListener listener);

    void onCleanData();
}
