/*
 * Wraps each SDK server call as a form POST to /api/<name>, run on a new thread, with the result
 * handed back on the UI thread. The public methods only build the parameter map. request adds
 * appid, ts and sign, encodes the body, parses the JSON reply and chooses between onSuccess and
 * error. Pay and role reports also carry the token and uid of the chosen sub-account, so login
 * must have set SdkConfig.userToken and smallListData first.
 */
package com.tellerel.sdk2;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.PayBean;
import com.tellerel.sdk2.beans.RoleBean;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.ThreadManager;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务器接口。服务器地址取系统属性 kyzh.server；参数以表单 POST，带 appid、ts 与签名
 * sign = md5(appid + ts + loginKey)；应答为 JSON {code, msg, data}，code 1 为成功。
 * 请求在工作线程上进行，结果回到 UI 线程。
 */
public class ServerApi {

    /**
     * The config call sends no parameters of its own beyond the signing fields.
     */
    public static void config(RequestListener<Config.Data> listener) {
        request("config", new HashMap<String, String>(), Config.Data.class, listener);
    }

    public static void login(String account, String password, RequestListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        // On success the login token arrives as the reply's data string.
        request("login", params, String.class, listener);
    }

    public static void smallList(String token, RequestListener<SmallBean.Data> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        request("small", params, SmallBean.Data.class, listener);
    }

    public static void pay(PayBean bean, RequestListener<String> listener) {
        // user() supplies token and uid, and the order fields are added to that same map.
        Map<String, String> params = user();
        params.put("orderid", bean.orderid);
        params.put("serverid", bean.serverid);
        params.put("money", bean.money);
        params.put("charid", bean.charid);
        params.put("extinfo", bean.extinfo);
        request("pay", params, String.class, listener);
    }

    public static void upRole(RoleBean bean, RequestListener<String> listener) {
        Map<String, String> params = user();
        params.put("role_id", bean.roleId);
        params.put("role_name", bean.roleName);
        params.put("role_level", bean.roleLevel);
        params.put("server_id", bean.serverId);
        params.put("server_name", bean.serverName);
        request("role", params, String.class, listener);
    }

    /**
     * Adapts the generic String listener to NoticeListener, mapping onSuccess to success and
     * passing errors through.
     */
    public static void requestNoticeId(final NoticeListener listener) {
        request("notice", new HashMap<String, String>(), String.class, new RequestListener<String>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(String id) {
                listener.success(id);
            }
        });
    }

    /**
     * 已选小号的 token 与 uid
     */
    private static Map<String, String> user() {
        // smallListData is dereferenced here, so a sub-account must already have been chosen in
        // KyzhLoginActivity.
        Map<String, String> params = new HashMap<>();
        params.put("token", SdkConfig.userToken);
        params.put("uid", SdkConfig.smallListData.uid);
        return params;
    }

    /**
     * Adds appid, ts and sign to the caller's map, replacing any entries with those keys. Parsing
     * failures and server refusals alike end in listener.error.
     */
    private static <T> void request(final String name, final Map<String, String> params, final Class<T> type, final RequestListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = null;
                T data = null;
                try {
                    // Timestamp in whole seconds, with the milliseconds dropped: 12345 ms gives
                    // "12".
                    String ts = String.valueOf(System.currentTimeMillis() / 1000);
                    params.put("appid", SdkConfig.appId);
                    params.put("ts", ts);
                    // The signature covers only appid, ts and loginKey, not the other parameters,
                    // and the hex MD5 is lower-cased before it is sent.
                    params.put("sign", EncryptUtils.encryptMD5ToString(SdkConfig.appId + ts + SdkConfig.loginKey).toLowerCase());
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Each value is URL-encoded as UTF-8, and a null value becomes the text
                        // "null" through String.valueOf. The body ends with a trailing '&', and
                        // the pair order follows HashMap iteration.
                        body.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
                    }
                    // The base URL comes from the kyzh.server system property, with a built-in
                    // host as the fallback.
                    HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("kyzh.server", "https://sdk.game-portal.example") + "/api/" + name).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // setDoOutput makes HttpURLConnection send the request as a POST.
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
                    // A body that is not a JSON object throws here, and that exception is caught
                    // below.
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).getAsJsonObject();
                    conn.disconnect();
                    // A missing code field throws NullPointerException, which is also reported as
                    // a network error.
                    if (json.get("code").getAsInt() == 1) {
                        JsonElement element = json.get("data");
                        // For String, the data element is taken as raw text; for any other type,
                        // Gson maps it.
                        data = type == String.class ? type.cast(element.getAsString()) : new Gson().fromJson(element, type);
                    } else {
                        msg = json.get("msg").getAsString();
                    }
                } catch (Exception e) {
                    // Every exception, including I/O and parse errors, becomes a "网络错误" message
                    // followed by the exception text.
                    msg = "网络错误：" + e.getMessage();
                }
                // Copied into finals for the UI runnable; a null error means success, even if the
                // data itself is null.
                final String error = msg;
                final T result = data;
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) listener.onSuccess(result);
                        else listener.error(error);
                    }
                });
            }
        }).start();
    }
}
