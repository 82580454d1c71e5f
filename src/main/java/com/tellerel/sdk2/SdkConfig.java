/*
 * Holds process-wide settings and state as public static fields that any class can read or
 * overwrite. The only accessors are for the two float-button flags.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.SmallBean;

//全局变量
public class SdkConfig {
    public static String version = "V-1.0.8";
    public static Config.Data configData;
    public static SmallBean.Data.Small_list smallListData;
    public static String extraInfo;
    public static String appId, loginKey, userToken, gameId;
    public static String extraText;
    public static boolean flagO;
    /**
     * Boxed Boolean objects start as false, so code that unboxes them depends on none being set to
     * null.
     */
    public static Boolean
            appCreated = false,
            sdkInited = false,
            boolFlagThree = false;
    public static String
            textE = "",
            textF = "",
            textG = "",
            textH = "",
            textI = "",
            textJ = "",
            textR = "";

    /**
     * Both float-button flags start true until a setter changes them.
     */
    public static boolean floatCanClick = true;
    public static boolean floatActive = true;

    public static void setFloatCanClick(boolean flag) {
        floatCanClick = flag;
    }

    public static boolean getFloatCanClick() {
        return floatCanClick;
    }

    public static void setFloatActive(boolean flag) {
        floatActive = flag;
    }

    public static boolean getFloatActive() {
        return floatActive;
    }
}
