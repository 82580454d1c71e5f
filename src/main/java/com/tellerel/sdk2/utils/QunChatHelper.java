/*
 * Opens the chat-group page for the current game when a nav button asks for it. The game id comes
 * from URLs (the button's own url or the page in a QQActivity WebView) and is kept in
 * SdkConfig.gameId, which the rest of the SDK shares. openIfQun is the entry point: it caches any
 * gid, uses isQunNav to decide whether the button is a group button, and if so open() asks HOST
 * for that gid's group on a background thread. It then jumps to the group's info page through
 * NavUtils on the UI thread. Failures end in a short toast instead of an exception reaching the
 * caller.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.cynorix.core.QQActivity;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.SdkConfig;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 群聊助手：
 * - 从链接（WebView.getUrl() 或 nav.url）中截取 gid 并缓存
 * - 点击群聊按钮时，按 gid 查询 get_qun_by_game，取得 qun_id 后打开群主页
 */
public class QunChatHelper {

    private static final String TAG = "QunChat";
    /**
     * The kyzh.qun.host system property can override this host; the lookup, the info page and the
     * cookie lookup all use it.
     */
    private static final String HOST = System.getProperty("kyzh.qun.host", "https://www.qunhub.example");

    /**
     * The last url passed to captureGidFromUrl, kept even when it had no gid; it is used only in
     * log lines.
     */
    private static String lastUrl;

    /**
     * Null, empty and blank ids are ignored, so an earlier gid is kept; otherwise the trimmed
     * value, for example "12" from " 12 ", overwrites SdkConfig.gameId.
     */
    public static void setGid(String gid) {
        if (gid == null) return;
        gid = gid.trim();
        if (gid.length() > 0) SdkConfig.gameId = gid;
    }

    /**
     * Never returns null, so callers can test the length directly.
     */
    public static String getGid() {
        return SdkConfig.gameId == null ? "" : SdkConfig.gameId;
    }

    /**
     * 记录 url，并从其中解析 gid 缓存
     */
    public static void captureGidFromUrl(String url) {
        if (url == null) {
            Log.e(TAG, "captureGid url=null");
            return;
        }
        Log.e(TAG, "captureGid url=" + url.split("token=")[0]);
        lastUrl = url;

        // The contains test is only a quick filter and the value comes from getQueryParameter, so
        // a url with just xgid=5 passes here but saves nothing.
        if (!url.contains("gid=")) {
            Log.e(TAG, "captureGid no gid= in url");
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String gid = uri.getQueryParameter("gid");
            if (gid != null && gid.length() > 0) {
                setGid(gid);
                Log.e(TAG, "captureGid saved gid=" + gid);
            }
        } catch (Throwable t) {
            Log.e(TAG, "captureGid parse fail", t);
        }
    }

    /**
     * 是否是群聊按钮：
     * - 按钮名称包含 “群聊 / 交流群”，或
     * - url 指向 ct=qun 或 get_qun（ac=info 除外）
     */
    public static boolean isQunNav(Nav nav) {
        if (nav == null) return false;
        String name = nav.getName();
        if (name != null && (name.contains("群聊") || name.contains("交流群"))) return true;
        String url = nav.getUrl();
        if (url != null) {
            // Tested before ct=qun because the info page that open() builds holds both ct=qun and
            // ac=info, so a nav pointing at that page is not taken as a group button.
            if (url.contains("ac=info")) return false;
            if (url.contains("ct=qun") || url.contains("get_qun")) return true;
        }
        return false;
    }

    /**
     * 点击群聊按钮：按当前 gid 查询群ID，并打开群主页
     */
    public static void open(final Activity activity) {
        if (activity == null) {
            Log.e(TAG, "open activity=null");
            return;
        }
        //尝试从 QQActivity 的 WebView 读取当前 url（可能包含 gid）
        if (activity instanceof QQActivity) {
            try {
                WebView webView = ((QQActivity) activity).webview;
                if (webView != null) {
                    String curUrl = webView.getUrl();
                    if (curUrl != null) {
                        Log.e(TAG, "open webview.getUrl=" + curUrl.split("token=")[0]);
                        captureGidFromUrl(curUrl);
                    }
                }
            } catch (Throwable t) {
                Log.e(TAG, "open read webview fail", t);
            }
        }

        Log.e(TAG, "open click gid=" + getGid() + " lastUrl=" + getLastUrl().split("token=")[0]);

        // The lookup runs on a new thread because Android does not allow network calls on the main
        // thread; every toast and the final jump are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String gid = getGid();
                    // getGid never returns null, so in practice only the empty case is hit.
                    if (gid == null || gid.length() == 0) {
                        Log.e(TAG, "NO GID! lastUrl=" + getLastUrl().split("token=")[0]);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "未获取到游戏ID，请先进入游戏", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    //根据 gid 查询群ID
                    String getUrl = HOST + "/?ct=qun&ac=get_qun_by_game&gid=" + gid;
                    Log.e(TAG, "get_qun_by_game gid=" + gid);
                    // An exception from this first request goes to the outer catch, so the second
                    // host is tried only when the first returns an empty body.
                    String resp = httpGet(getUrl);
                    //无响应时改用 api 子域名再请求一次
                    if (resp == null || resp.length() == 0) {
                        // The fallback asks for the same gid as the first request.
                        resp = httpGet("https://api.qunhub.example/?ct=qun&ac=get_qun_by_game&gid=" + gid);
                    }
                    // A body without a brace, such as an HTML error page, is rejected before
                    // JSONObject parsing can throw.
                    if (resp == null || !resp.contains("{")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "群聊接口无数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    JSONObject json = new JSONObject(resp);
                    // optInt gives 0 when code is missing or not a number, and that counts as no
                    // group found.
                    int code = json.optInt("code");
                    if (code != 1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "未找到对应群聊", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // qun_id is concatenated as given, so a number or a string both work. A JSON
                    // null value counts as no group.
                    Object qunObj = json.opt("qun_id");
                    if (qunObj == null || qunObj == JSONObject.NULL) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "未找到对应群聊", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    //打开群主页
                    final String finalUrl =
                            HOST + "/?ct=qun&ac=info&id=" + qunObj + "&app=1";
                    // Example: qun_id 345 gives HOST/?ct=qun&ac=info&id=345&app=1 as the page to
                    // open.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "open popup via KyzhWebFragment");
                            Nav nav = new Nav.NavBuilder("", "1001")
                                    .setUrl(finalUrl)  //app=1 已在 finalUrl 里
                                    .setBack(true)
                                    .build();
                            NavUtils.jumpTo(activity, nav);
                        }
                    });
                } catch (final Throwable t) {
                    // JSON parse errors, network exceptions from httpGet and anything else all end
                    // in this one toast.
                    Log.e(TAG, "open qun failed", t);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "打开群聊失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 若按钮是群聊，则由本方法接管跳转并返回 true
     */
    public static boolean openIfQun(Activity activity, Nav nav) {
        // The gid is cached from every button's url, not only group buttons, so a later group
        // click can use it.
        if (nav != null) {
            Log.e(TAG, "openIfQun name=" + nav.getName() + " url=" + nav.getUrl() + " type=" + nav.getType());
            //按钮 url 带 gid 则缓存
            captureGidFromUrl(nav.getUrl());
        }
        if (isQunNav(nav)) {
            Log.e(TAG, "openIfQun HIT -> open()");
            open(activity);
            // Returning true tells the caller the navigation is handled, even though the lookup is
            // still running in the background.
            return true;
        }
        return false;
    }

    public static String getLastUrl() {
        return lastUrl == null ? "" : lastUrl;
    }

    /**
     * Cookies that the WebView holds for HOST are forwarded even on the fallback host request.
     * Error statuses return the body of the error stream; a missing stream returns "". The
     * connection is closed on every path.
     */
    private static String httpGet(String urlString) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // Connect and read timeouts of 15 seconds each limit one request; with the fallback, one
        // click can wait up to about a minute.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept", "application/json,text/plain,*/*");
        //携带 WebView 的 Cookie（若有）
        try {
            // If reading cookies fails, the error is ignored and the request goes on without them.
            String cookie = CookieManager.getInstance().getCookie(HOST);
            if (cookie != null && cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
        } catch (Throwable ignore) {
        }
        try {
            int code = conn.getResponseCode();
            InputStream is = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
            if (is == null) {
                return "";
            }
            // Lines are joined without separators, which leaves a JSON body unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            is.close();
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }
}
