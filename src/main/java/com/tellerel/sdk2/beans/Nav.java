/*
 * Describes one navigation, settings or weal-page entry: name, type, url, icon, content and a back
 * flag. Gson fills it from server JSON or from JSON passed between pages. NavBuilder builds one in
 * code, starting with name and type and optionally adding url, back and content.
 */
package com.tellerel.sdk2.beans;

/**
 * 悬浮球导航项（也用于设置项与福利页）
 */
public class Nav {
    private String name;
    private String type;
    private String url;
    private String icon;
    private String content;
    /**
     * Starts as false. Because Nav has a no-argument constructor, Gson keeps this default when the
     * JSON has no back field.
     */
    private Boolean back = false;
    private String o;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public Boolean getBack() {
        return back;
    }

    public void setBack(Boolean back) {
        this.back = back;
    }

    public void setO(String o) {
        this.o = o;
    }

    public static class NavBuilder {
        /**
         * The builder writes straight into a single Nav, so build returns that same instance every
         * time and later setter calls still change it.
         */
        private final Nav nav = new Nav();

        public NavBuilder(String name, String type) {
            nav.name = name;
            nav.type = type;
        }

        public NavBuilder setUrl(String url) {
            nav.url = url;
            return this;
        }

        public NavBuilder setBack(Boolean back) {
            nav.back = back;
            return this;
        }

        public NavBuilder setContent(String content) {
            nav.content = content;
            return this;
        }

        public Nav build() {
            return nav;
        }
    }
}
