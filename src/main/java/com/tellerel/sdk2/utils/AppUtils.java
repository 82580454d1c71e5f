/*
 * Three helpers: find the running Application by reflection, read a channel string from manifest
 * meta-data, and load an asset file as text. The first two return null or an empty string instead
 * of throwing when the lookup fails.
 */
package com.tellerel.sdk2.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.ResourceUtils;

public class AppUtils {

    /**
     * 通过 ActivityThread 取当前 Application，取不到时为 null
     */
    public static Application invokeApp() {
        try {
            // Calls the static ActivityThread.currentApplication by reflection; any reflection
            // failure gives null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 渠道号：清单 meta-data KYZH_CHANNEL，没有时为空串
     */
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("KYZH_CHANNEL") != null) {
                // String.valueOf also handles non-string values, e.g. a numeric meta-data value
                // 100 becomes "100".
                return String.valueOf(info.metaData.get("KYZH_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return "";
    }

    public static StringBuilder readAssetsFile(Context context, String name) {
        // Returns a new StringBuilder holding the asset's full text.
        return new StringBuilder(ResourceUtils.readAssets2String(name));
    }
}
