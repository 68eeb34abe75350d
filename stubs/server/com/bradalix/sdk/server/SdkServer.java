/* Stand-in for the SDK's server (sign-in, billing and report backend), which is not had here:
   JDK HttpServer on 127.0.0.1. POST form params, answers {"code":0,"msg":"","data":{...}}.
   A wrong sign, a wrong password or a token it did not issue answer code 1. Orders stay unpaid
   until a test's own markPaid. */
package com.bradalix.sdk.server;

import com.bradalix.sdk.commom.Constants;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    public static final int PORT = 18080;
    private static final List<String> NEED_LOGIN =
            Arrays.asList("/sdk/role", "/sdk/order", "/sdk/order/query", "/sdk/wechat/bind");
    /** Paths of the requests that passed the sign check, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Params of each /sdk/ad/report and /sdk/role, sign included. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private final String host = "http://127.0.0.1:" + PORT + "/";
    private HttpServer server;

    public SdkServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String orderId) {
        orders.replace(orderId, 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            send(exchange, "text/html", "<html><body><h1>" + path.substring(1) + "</h1></body></html>");
            return;
        }
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> unsigned = new TreeMap<>(params);
        String sign = unsigned.remove("sign");
        String token = params.get("token");
        if (!sign(unsigned).equals(sign)) {
            reply(exchange, 1, "签名错误", null);
        } else if (token != null ? !tokens.contains(token) : NEED_LOGIN.contains(path)) {
            reply(exchange, 1, "未登录", null);
        } else {
            received.add(path);
            route(exchange, path, params);
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        Map<String, Object> data = new HashMap<>();
        switch (path) {
            case "/sdk/init":
                data.put("wx_app_id", "wx0123456789abcdef");
                data.put("user_center_url", host + "user");
                data.put("chat_url", host + "chat");
                break;
            case "/sdk/login":
                String account = params.get("account");
                String password = passwords.putIfAbsent(account, params.get("password"));
                if (password != null && !password.equals(params.get("password"))) {
                    reply(exchange, 1, "密码错误", null);
                    return;
                }
                uids.putIfAbsent(account, String.valueOf(10000 + uids.size()));
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                data.put("uid", uids.get(account));
                data.put("token", token);
                break;
            case "/sdk/ad/report":
                reports.add(params);
                break;
            case "/sdk/role":
                roles.add(params);
                break;
            case "/sdk/order":
                String orderId = "SO" + (orders.size() + 1) + "_" + params.get("cp_order_id");
                orders.put(orderId, 0);
                data.put("order_id", orderId);
                data.put("pay_url", host + "pay?order_id=" + orderId);
                break;
            case "/sdk/order/query":
                data.put("status", orders.getOrDefault(params.get("order_id"), 0));
                break;
            case "/sdk/wechat/bind":
                data.put("code", params.get("code"));
                break;
            default:
                reply(exchange, 1, "未知接口", null);
                return;
        }
        reply(exchange, 0, "", data);
    }

    /** Sorted key=value& pairs, then the product key, as md5 hex. */
    private static String sign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        sorted.forEach((key, value) -> text.append(key).append('=').append(value).append('&'));
        text.append(Constants.PRODUCT_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        send(exchange, "application/json", new Gson().toJson(body));
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
