/*
 * Implements IKyzhApi as one process-wide instance that game code drives in a fixed order:
 * onKyzhAppCreate sets the shared context and utilities, onKyzhInit runs the startup check and
 * config load, and only then do login, pay and role upload pass hasPermission. Most state lives in
 * static SdkConfig fields (appId, loginKey, sdkInited, smallListData, userToken) that are shared
 * with the rest of the SDK. Login and pay keep the caller's listener on this object and then open
 * KyzhLoginActivity or KyzhPayActivity. onCleanData resets the account state, so pay and role
 * upload refuse until an account is chosen again.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.tellerel.sdk2.ServerApi;
import com.tellerel.sdk2.FloatWindow;
import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.StartupChecker;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.PayBean;
import com.tellerel.sdk2.beans.RoleBean;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.IKyzhApi;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayActivity;
import com.tellerel.sdk2.utils.ActivityUitls;
import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ThreadManager;
import com.tellerel.sdk2.utils.ThredSdk;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.dialog.GongGaoDialog;
import com.tellerel.sdk2.utils.dialog.LoadDialog;
import com.tellerel.sdk2.utils.dialog.PactDialog;
import com.tellerel.sdk2.utils.log.LogU;

/**
 * 类描述：kyzhAPI的默认实现对象
 */
public class KyzhManager implements IKyzhApi {
    /**
     * volatile makes sure that threads reading without the lock see the instance fully built by
     * the synchronized block.
     */
    private volatile static KyzhManager instance;
    /**
     * Set on each onKyzhLogin call, replacing the listener from the previous call.
     */
    public AccountListener accountListener;
    /**
     * Set only by setChangeAmountListener; onKyzhLogout does not use it and reports to its own
     * argument instead.
     */
    public LogoutListener logoutListener;
    /**
     * Set only by setChangeSmallListener.
     */
    public AccountListener switchSmallListener;

    private KyzhManager() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building an instance.
     */
    public static KyzhManager getInstance() {
        if (instance == null) {
            synchronized (KyzhManager.class) {
                if (instance == null) {
                    instance = new KyzhManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gate for login, pay and role upload. appCreated is set by onKyzhAppCreate and sdkInited
     * by a completed onKyzhInit, so both must have run first; a failure shows a toast and returns
     * false.
     */
    public static Boolean hasPermission() {
        if (!SdkConfig.appCreated) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "APP initialization failed");
            return false;
        }
        if (!SdkConfig.sdkInited) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "INIT Initialization failed");
            return false;
        }
        return true;
    }

    /**
     * 请求通知ID
     */
    @Override
    public void onKyzhnoticeID(final NoticeListener listener) {
        ServerApi.requestNoticeId(listener);
    }

    /**
     * 上报角色信息
     */
    @Override
    public void onKyzhUpRole(RoleBean bean, GuestLoginListener listener) {
        // If either lifecycle step has not run, this returns after hasPermission's toast and the
        // listener is never called.
        if (!hasPermission()) {
            return;
        }
        LogU.getInstance("Kyzh角色").i("start up role !!");
        LogU.getInstance("Kyzh角色").i(bean.toString());
        // onCleanData sets smallListData to null, so no account is chosen here; the listener is
        // again not called.
        if (null == SdkConfig.smallListData) {
            ToastUtils.showL(ActivityUitls.getTopActivity(), "没有选择小号");
            return;
        }
        // The error message goes straight to the listener, and the success body is dropped.
        ServerApi.upRole(bean, new RequestListener<String>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(String result) {
                listener.success();
            }
        });
    }


    /**
     * 注册上下文
     */
    @Override
    public void onKyzhAppCreate(Application application) {
        // Prefers the Application from AppUtils.invokeApp and falls back to the argument when that
        // is null; SPUtils and ActivityUitls are initialised from the same context, and appCreated
        // lets hasPermission pass this step.
        KyzhSdk.Kyzhcontext = null == AppUtils.invokeApp() ? application : AppUtils.invokeApp();
        SPUtils.init(KyzhSdk.Kyzhcontext);
        ActivityUitls.init(KyzhSdk.Kyzhcontext);
        SdkConfig.appCreated = true;
    }

    /**
     * API初始化
     */
    @Override
    public void onKyzhInit(final Activity context, final String appid, String loginKey, final InitListener listener) {
        // Once a successful init has set sdkInited, repeated calls do nothing. After a failed
        // init the flag stays false, so calling again retries.
        if (SdkConfig.sdkInited) {
            return;
        }
        // The channel, appId and loginKey are all set before StartupChecker runs asynchronously.
        AppUtils.getAppChannel(context);
        LogU.getInstance("init").i("__appid:" + appid + "__loginKey" + loginKey);
        SdkConfig.appId = appid;
        SdkConfig.loginKey = loginKey;
        StartupChecker.check(new BooleanListener() {
            @Override
            public void result(Boolean flag) {
                // Only a true result goes on to load the config; on false, this method never calls
                // the listener.
                if (flag) {
                    StartupChecker.loadConfig(new RequestListener<Config.Data>() {
                        @Override
                        public void error(String msg) {
                            // The dismissal is posted to the UI thread, but sdkInited is reset and
                            // the listener gets the error on the callback's own thread.
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadDialog.dismissLoadingDialog();
                                }
                            });
                            LogU.getInstance("net").e(msg);
                            SdkConfig.sdkInited = false;
                            listener.error();
                        }

                        @Override
                        public void onSuccess(Config.Data data) {
                            LoadDialog.dismissLoadingDialog();
                            // On the first start of the day, the notice dialog is shown and
                            // sdkInited becomes true only when it calls notice(); otherwise init
                            // completes at once. Both paths run ThredSdk.JuLianginit first.
                            if (GongGaoDialog.isTodayFirstStartApp(context, false)) {
                                ThredSdk.JuLianginit(context);
                                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GongGaoDialog.loadingStart(context, SdkConfig.configData.getGonggao(), new EmptyListener() {
                                            @Override
                                            public void notice() {
                                                SdkConfig.sdkInited = true;
                                                listener.success();
                                            }
                                        });
                                    }
                                });
                            } else {
                                ThredSdk.JuLianginit(context);
                                SdkConfig.sdkInited = true;
                                listener.success();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 登陆
     */
    @Override
    public void onKyzhLogin(AccountListener listener) {
        if (!hasPermission()) {
            return;
        }
        // When the configured juliang appid starts with the cskyzh& prefix, ThredSdk.test runs
        // before the login screen opens; TextUtils.isEmpty makes a null or empty value skip it.
        if (!TextUtils.isEmpty(SdkConfig.configData.getJuliang_appid()) && SdkConfig.configData.getJuliang_appid().startsWith("cskyzh&")) {
            ThredSdk.test();
        }
        // Stored on the shared instance before the login activity starts; a later login call
        // replaces it.
        this.accountListener = listener;
        LogU.getInstance("").d("开启登录");
        KyzhLoginActivity.start(ActivityUitls.getTopActivity());
    }

    /**
     * 注销登录
     */
    @Override
    public void onKyzhLogout(LogoutListener listener) {
        // Logout clears local state and then reports success; no server call is made here.
        onCleanData();
        LogU.getInstance("").i("account logout");
        listener.success();
    }

    /**
     * Static, so it holds the listener of the latest pay that reached KyzhPayActivity;
     * getPayListener returns it through the instance.
     */
    private static PayListener payListener;

    public PayListener getPayListener() {
        return payListener;
    }

    /**
     * 支付
     */
    @Override
    public void onKyzhPay(PayBean payData, PayListener listener) {
        // When the lifecycle gate fails, this returns without calling the listener, unlike the
        // no-account case below, which reports an error.
        if (!hasPermission()) {
            LogU.getInstance("KYZH支付").i("getUserInfo1");
            return;
        }
        LogU.getInstance("KYZH支付").i("startPay");
        if (null == SdkConfig.smallListData) {
            //开始支付之前没有选择小号
            listener.error("您暂未登录,请先登录");
        } else {
            LogU.getInstance("KYZH支付").i(payData.toString());
            // Saved before the pay activity starts, so getPayListener already returns it when that
            // activity opens.
            KyzhManager.payListener = listener;
            KyzhPayActivity.start(ActivityUitls.getTopActivity(), payData);
        }
    }

    /**
     * 显示协议
     */
    @Override
    public void onKyzhShowPact(final InitListener listener) {
        // This catch covers only the synchronous part; an exception thrown later inside the check
        // callback is not caught here.
        try {
            AppUtils.getAppChannel(ActivityUitls.getTopActivity());
            StartupChecker.check(new BooleanListener() {
                @Override
                public void result(Boolean flag) {
                    // The pact text comes from the kyzhPact.json asset and is shown whatever flag
                    // the check reports.
                    StringBuilder content = AppUtils.readAssetsFile(ActivityUitls.getTopActivity(), "kyzhPact.json");
                    PactDialog.showPact(ActivityUitls.getTopActivity(), content.toString(), listener);
                }
            });
        } catch (Exception e) {
            LogU.getInstance("").e(e.getMessage());
            listener.error();
        }
    }

    /**
     * 退出游戏时调用
     */
    @Override
    public void onKyzhExit() {

    }

    /**
     * 开启浮窗
     */
    @Override
    public void openFloatingView() {
        LogU.getInstance("KyzhFloat").d("unAuto open float!");
        FloatWindow.show(ActivityUitls.getTopActivity());
    }

    /**
     * 手动关闭悬浮窗
     */
    @Override
    public void closeFloatingView() {
        LogU.getInstance("KyzhFloat").d("unAuto close float!");
        FloatWindow.hide(0);
    }

    @Override
    public void onKyzhConfiguration(Configuration newConfig) {

    }

    @Override
    public Context onKyzhAttach(Context base) {
        return base;
    }

    @Override
    public void onKyzhPermission(Activity activity, int requestCode, String[] permission, int[] grantResults) {

    }

    @Override
    public void onKyzhRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onKyzhActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * 是否监听应用
     */
    @Override
    public void setAppListenable(boolean enabled) {
        // Stores the flag as SdkConfig's float-active setting.
        SdkConfig.setFloatActive(enabled);
    }

    /**
     * 是否允许使用androidID
     */
    @Override
    public void setAndroidIDenable(boolean enabled) {
        // Stores the flag as SdkConfig's float-can-click setting.
        SdkConfig.setFloatCanClick(enabled);
    }

    /**
     * 注册注销成功的监听
     */
    @Override
    public void setChangeAmountListener(LogoutListener listener) {
        // Only stored; nothing in this class calls this listener.
        logoutListener = listener;
    }

    /**
     * 注册更换小号的监听
     */
    @Override
    public void setChangeSmallListener(AccountListener listener) {
        switchSmallListener = listener;
    }

    @Override
    public void onCleanData() {
        LogU.getInstance("Kyzh").i("clean data");
        SdkConfig.userToken = "";
        // With smallListData null, onKyzhPay reports an error and onKyzhUpRole stops until an
        // account is chosen again.
        SdkConfig.smallListData = null;
        SdkConfig.extraText = "";
        // The auto-login and float-show preferences are written before SPUtils.clean runs.
        SPUtils.setSPAutoLogin(true);
        SPUtils.setFloatShow(true);
        SPUtils.clean();
        // Hides the floating window with the same argument that closeFloatingView uses.
        FloatWindow.hide(0);
        SdkConfig.boolFlagThree = false;
    }
}
