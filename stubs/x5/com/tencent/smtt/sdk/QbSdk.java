// Stand-in for the Tencent X5 web kernel (not served by any registry): the system web view needs
// no kernel settings, so they are only kept.
package com.tencent.smtt.sdk;

import java.util.Map;

public class QbSdk {
    static Map<String, Object> settings;

    public static void initTbsSettings(Map<String, Object> map) {
        settings = map;
    }
}
