/*
 * Holds the server configuration that Gson parses from the config reply: gonggao, juliang_appid,
 * the ball style, and the navigation and settings lists read by FloatWindow.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 服务器下发的 SDK 配置
 */
public class Config {
    public static class Data {
        public String gonggao;
        public String juliang_appid;
        /**
         * 悬浮球导航样式：1 横幅，2 标题加图标，3 仅图标
         */
        public int style;
        /**
         * navs fill the panel's upper list and settings the lower one.
         */
        public ArrayList<Nav> navs;
        public ArrayList<Nav> settings;

        public String getGonggao() {
            return gonggao;
        }

        public String getJuliang_appid() {
            return juliang_appid;
        }
    }
}
