package com.tellerel.sdk2.utils;

import android.content.Context;

import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.utils.log.LogU;

/**
 * Stand-in for the third-party ad/attribution SDK (juliang), which is not rebuilt here: it only
 * logs what would be reported.
 */
public class ThredSdk {

    public static void JuLianginit(Context context) {
        LogU.getInstance("ThredSdk").i("JuLiang init appid=" + SdkConfig.configData.getJuliang_appid());
    }

    public static void test() {
        LogU.getInstance("ThredSdk").i("JuLiang test mode");
    }
}
