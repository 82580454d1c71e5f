/*
 * Looks up resource ids by name at runtime through the SDK's stored context, so a layout, view id
 * or drawable is found in the host app's package rather than through compiled R constants.
 */
package com.tellerel.sdk2.utils;

import com.tellerel.sdk2.init.KyzhSdk;

/**
 * 按名称取应用包内的资源 id
 */
public class CPResourceUtil {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * KyzhSdk.Kyzhcontext must be set before any call; Android's getIdentifier returns 0 when no
     * resource of that name and type exists.
     */
    private static int getIdentifier(String name, String type) {
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, type, KyzhSdk.Kyzhcontext.getPackageName());
    }
}
