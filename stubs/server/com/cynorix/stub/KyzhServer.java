// Stand-in for the SDK's server and the group-chat server (sign-in, billing and game server),
// which can't be had here: one small HTTP server on localhost that works out each answer from the
// request and its own tables. Accounts are made on the first login and checked after, tokens are
// the ones it issued, each account has its sub-accounts, groups are looked up by gid, and pay
// always answers unpaid (the billing stand-in) unless a test sets paid.
package com.cynorix.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class KyzhServer {
    private static KyzhServer instance;
    /** Billing: unpaid unless a test sets this. */
    public volatile boolean paid;
    public final String base;
    /** Roles reported, by "uid:token". */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    public final String noticeId = "3";
    private final String notice = "服务器将于每周四 06:00 维护一小时。";
    private final Map<String, String> apps = Map.of("1001", "5f2b9c7e41d8a036");
    private final Map<String, Integer> groups = Map.of("155", 8801, "160", 8802);
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> smalls = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private int nextUid = 10001;

    private KyzhServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized KyzhServer start() throws Exception {
        if (instance == null) instance = new KyzhServer();
        return instance;
    }

    /** Adds a sub-account to an account. */
    public synchronized void addSmall(String account, String name) {
        Map<String, String> small = new HashMap<>();
        small.put("uid", String.valueOf(nextUid++));
        small.put("name", name);
        smalls.computeIfAbsent(account, k -> new ArrayList<>()).add(small);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                body = png(path);
                type = "image/png";
            } else if (path.startsWith("/api/")) {
                body = new Gson().toJson(api(path.substring(5), q)).getBytes(StandardCharsets.UTF_8);
            } else if ("get_qun_by_game".equals(q.get("ac"))) {
                Integer qun = groups.get(q.get("gid"));
                body = new Gson().toJson(qun == null ? Map.of("code", 0, "msg", "no group") : Map.of("code", 1, "qun_id", qun)).getBytes(StandardCharsets.UTF_8);
            } else {
                body = ("<html><body>" + path + " " + q + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        } catch (Exception e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> api(String name, Map<String, String> q) throws Exception {
        String key = apps.get(q.get("appid"));
        if (key == null) return error("appid错误");
        if (!md5(q.get("appid") + q.get("ts") + key).equals(q.get("sign"))) return error("签名错误");
        switch (name) {
            case "config":
                return ok(config());
            case "notice":
                return ok(noticeId);
            case "login":
                String account = q.getOrDefault("account", ""), password = q.getOrDefault("password", "");
                if (account.isEmpty() || password.isEmpty()) return error("账号或密码为空");
                String saved = passwords.putIfAbsent(account, password);
                if (saved == null) addSmall(account, account + "的小号");
                else if (!saved.equals(password)) return error("密码错误");
                String token = UUID.randomUUID().toString();
                tokens.put(token, account);
                return ok(token);
        }
        String account = tokens.get(q.get("token"));
        if (account == null) return error("登录已失效");
        if ("small".equals(name)) return ok(Map.of("small_list", smalls.get(account)));
        if (smalls.get(account).stream().noneMatch(s -> s.get("uid").equals(q.get("uid")))) return error("小号不存在");
        if ("pay".equals(name)) {
            if (!q.getOrDefault("money", "").matches("\\d+(\\.\\d{1,2})?")) return error("金额错误");
            return paid ? ok(q.get("orderid")) : error("订单" + q.get("orderid") + "未支付");
        }
        if ("role".equals(name)) {
            if (q.getOrDefault("role_id", "").isEmpty() || q.getOrDefault("server_id", "").isEmpty()) return error("角色信息不完整");
            roles.put(q.get("uid") + ":" + q.get("token"), q);
            return ok("");
        }
        return error("未知接口");
    }

    private Map<String, Object> config() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gonggao", notice);
        data.put("juliang_appid", "");
        data.put("style", 1);
        data.put("navs", List.of(
                nav("每日福利", "1", base + "/weal", "每天登录领元宝"),
                nav("礼包", "2", null, "新手礼包码：NEW2026"),
                nav("交流群", "3", base + "/?ct=qun&gid=155", null),
                nav("官网", "999", "http://www.game-portal.example/", null)));
        data.put("settings", List.of(nav("悬浮球", "13", null, null), nav("自动登录", "14", null, null),
                nav("手机号", "11", null, "绑定"), nav("切换小号", "15", null, null), nav("退出登录", "16", null, null)));
        return data;
    }

    private Map<String, Object> nav(String name, String type, String url, String content) {
        Map<String, Object> nav = new HashMap<>();
        nav.put("name", name);
        nav.put("type", type);
        nav.put("url", url);
        nav.put("content", content);
        nav.put("icon", base + "/img/" + type + ".png");
        return nav;
    }

    /** A 16x16 image in one colour worked out from its name. */
    private static byte[] png(String path) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", 1);
        map.put("data", data);
        return map;
    }

    private static Map<String, Object> error(String msg) {
        return Map.of("code", 0, "msg", msg);
    }

    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
