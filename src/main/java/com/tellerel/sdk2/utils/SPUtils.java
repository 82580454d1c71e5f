/*
 * Wraps one private SharedPreferences file holding the float-ball and auto-login switches and the
 * last account and token. init must run first, since sp stays null until then and every accessor
 * uses it.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地存储：悬浮球与自动登录开关（默认开），上次登录的账号与 token
 */
public class SPUtils {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getFloatShow() {
        return sp.getBoolean("float_show", true);
    }

    public static void setFloatShow(boolean show) {
        sp.edit().putBoolean("float_show", show).apply();
    }

    public static boolean getSPAutoLogin() {
        return sp.getBoolean("auto_login", true);
    }

    public static void setSPAutoLogin(boolean auto) {
        sp.edit().putBoolean("auto_login", auto).apply();
    }

    /**
     * Account and token are written in one edit, so they are stored together.
     */
    public static void setLogin(String account, String token) {
        sp.edit().putString("account", account).putString("token", token).apply();
    }

    public static String getAccount() {
        return sp.getString("account", "");
    }

    public static String getToken() {
        return sp.getString("token", "");
    }

    /**
     * Removes every key, so both switches read back as their default true and account and token
     * read back as empty strings.
     */
    public static void clean() {
        sp.edit().clear().apply();
    }
}
