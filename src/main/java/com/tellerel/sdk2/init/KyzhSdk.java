/*
 * Application-level entry: init hands the Application to KyzhManager.onKyzhAppCreate. Kyzhcontext
 * is the shared Context that StartupChecker uses to reach system services.
 */
package com.tellerel.sdk2.init;

import android.app.Application;
import android.content.Context;

/**
 * 在 Application.onCreate 中调用 init
 */
public class KyzhSdk {
    public static Context Kyzhcontext;

    public static void init(Application application) {
        KyzhManager.getInstance().onKyzhAppCreate(application);
    }
}
