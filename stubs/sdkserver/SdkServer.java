// Stand-in for the game SDK's HTTP server (the real one can't be had here), bound to 127.0.0.1: answers init, login, user, role follow-up, play-time, customer-service and order calls under /api/, plus placeholder images and pages.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The SDK's server, in memory. Paths are those the SDK builds from {@link #baseUrl()}; every JSON
 * answer is {"code","msg","data"} with scalar values as strings. Each public field is a setting a
 * test may change at any time; the defaults give a plain success. Nothing but {@link #markPaid}
 * ever marks an order paid.
 */
public final class SdkServer {
    private static final String INVALID_LOGIN = "登录已失效，请重新登录";

    // v2/init
    public volatile String initCode = "1";
    public volatile String initMsg = "";
    public volatile String versionIsNew = "1";
    public volatile String forceUpdate = "0";
    public volatile String packageUrl = "";
    public volatile String updateDescription = "";
    public volatile String tapAppId = "";
    public volatile String jlAppId = "";
    public volatile String ryAppKey = "";
    public volatile String adSwitch = "0";
    public volatile String adChannel = "1";
    public volatile String switchStatus = "1";
    public volatile String ifAuth = "1";
    public volatile String logSwitch = "1";
    public volatile String taptapLoginSwitch = "1";
    public volatile String agreePrivate = "1";
    public volatile String show_privacy_policy = "1";
    public volatile String privacyPolicyUrl;
    public volatile String userProtocolUrl;

    // Follow-ups of v2/user/chooseRole
    public volatile String inviteDelay = "3";
    public volatile String signInDelay = "4";
    public volatile String inviteOpen = "1";
    public volatile String awardStatus = "1";
    public volatile String inviteDesc = "去TapTap写下评价，领取好评礼包";
    public volatile String reviewUrl = "taptap://taptap.com/app?tab_name=review&app_id=280105";
    public volatile String giftCode;
    public volatile String fuliType = "2";
    public volatile String signInUrl;
    public volatile String signInDesc = "每日签到领取道具";
    public volatile String weixinOpen = "1";
    public volatile String weixinDelay = "2";
    public volatile String weixinDesc = "添加客服微信，领取专属福利";
    public volatile String weixinUrl;

    // v2/updatePlayGameTime
    public volatile String playTimeCode = "1";
    public volatile String playTimeMsg = "ok";

    // v2/user/getUserInfo and getCustomer
    public volatile String realName = "1";
    public volatile String points = "100";
    public volatile String qq = "123456";

    // Orders
    public volatile boolean refuseOrders = false;
    public volatile boolean failCheckOrder = false;

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final byte[] png;

    private final List<Recorded> recorded = new ArrayList<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> uidByMobile = new ConcurrentHashMap<>();
    private final Map<String, String> uidByOpenid = new ConcurrentHashMap<>();
    private final Map<String, String> mobileByUid = new ConcurrentHashMap<>();
    private final Map<String, String> uidByToken = new ConcurrentHashMap<>();
    private final Set<String> noRemindUids = ConcurrentHashMap.newKeySet();
    private final Map<String, String[]> products = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    private record Recorded(String path, Map<String, String> fields) {}

    private static final class Order {
        final String productId;
        final String payType;
        volatile boolean paid;

        Order(String productId, String payType) {
            this.productId = productId;
            this.payType = payType;
        }
    }

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        png = solidPng(0x3F8ED8);
        giftCode = randomCode(8);
        privacyPolicyUrl = baseUrl() + "page/privacy";
        userProtocolUrl = baseUrl() + "page/protocol";
        signInUrl = baseUrl() + "page/signin";
        weixinUrl = baseUrl() + "page/weixin";
        addProduct("sku_6", "60钻石", "6.00");
        addProduct("sku_30", "300钻石", "30.00");
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static SdkServer start(int port) {
        try {
            SdkServer s = new SdkServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SDK's Url: "http://127.0.0.1:PORT/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Form fields (plus "token" when an authorization header came) of each request whose path ends with pathSuffix, in order. */
    public List<Map<String, String>> requests(String pathSuffix) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (recorded) {
            for (Recorded r : recorded) {
                if (r.path.endsWith(pathSuffix)) {
                    out.add(r.fields);
                }
            }
        }
        return out;
    }

    /** The last code sent by v2/sendmsg to this mobile, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public void addProduct(String id, String name, String price) {
        products.put(id, new String[] {name, price});
    }

    /** The billing side's confirmation: the only way an order becomes paid. */
    public void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        order.paid = true;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            String auth = ex.getRequestHeaders().getFirst("authorization");
            if (auth != null) {
                fields.put("token", (auth.startsWith("Bearer") ? auth.substring(6) : auth).trim());
            }
            synchronized (recorded) {
                recorded.add(new Recorded(path, Collections.unmodifiableMap(fields)));
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            route(ex, path.substring("/api/".length()), fields);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> f) throws IOException {
        if (path.startsWith("v2/")) {
            if (failCheckOrder && path.equals("v2/order/checkOrder")) {
                send(ex, 500, "text/plain", new byte[0]);
                return;
            }
            JSONObject answer = api(path.substring(3), f);
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                json(ex, answer);
            }
        } else if (path.startsWith("getCustomer/")) {
            JSONObject data = obj("account", "账号问题请联系QQ客服<br>工作时间 9:00-18:00",
                    "pay", "充值未到账请提供订单号<br>我们会尽快处理",
                    "game", "游戏问题请在游戏内反馈",
                    "qq", qq);
            json(ex, ok(data));
        } else if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png);
        } else if (path.startsWith("pay/")) {
            Order order = orders.get(path.substring(4));
            if (order == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                page(ex, "订单 " + path.substring(4) + (order.paid ? " 已支付" : " 待支付"));
            }
        } else if (path.startsWith("page/")) {
            page(ex, path.substring(5));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The JSON answer of a v2 path, or null for an unknown one. */
    private JSONObject api(String path, Map<String, String> f) {
        String uid = uidByToken.get(f.getOrDefault("token", ""));
        switch (path) {
            case "init":
                return "1".equals(initCode) ? answer("1", initMsg, initData()) : answer(initCode, initMsg, "");
            case "sendmsg": {
                String mobile = f.getOrDefault("mobile", "");
                if (!mobile.matches("\\d{11}")) {
                    return answer("0", "手机号格式错误", "");
                }
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
                return answer("1", "验证码已发送", "");
            }
            case "login/mobileLogin": {
                String mobile = f.getOrDefault("mobile", "");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(f.get("code"))) {
                    return answer("0", "验证码错误", "");
                }
                String id = uidByMobile.computeIfAbsent(mobile, m -> newUid());
                mobileByUid.put(id, mobile);
                return answer("1", "登录成功", obj("access_token", newToken(id), "uid", id, "mobile", mobile));
            }
            case "login/tapLogin": {
                String openid = f.getOrDefault("openid", "");
                if (f.getOrDefault("kid", "").isEmpty() || openid.isEmpty()) {
                    return answer("0", "TapTap登录失败", "");
                }
                String id = uidByOpenid.computeIfAbsent(openid, o -> newUid());
                return answer("1", "登录成功", obj("access_token", newToken(id), "uid", id, "name", f.getOrDefault("name", "")));
            }
            case "login/roleLogin":
                if (uid == null) {
                    return answer("0", INVALID_LOGIN, "");
                }
                return answer("1", "登录成功", obj("access_token", newToken(uid), "uid", uid, "roleId", f.getOrDefault("roleId", "")));
            case "user/getUserInfo":
                if (uid == null) {
                    return answer("0", INVALID_LOGIN, "");
                }
                return ok(obj("uid", uid, "mobile", mobileByUid.getOrDefault(uid, ""), "is_real_name", realName, "jifen", points));
            case "user/chooseRole":
                return ok(obj("delayTime", inviteDelay, "dailySignInDelayTime", signInDelay));
            case "getInviteInfo": {
                JSONObject data = obj("isOpen", inviteOpen, "awardStatus", awardStatus, "des", inviteDesc, "otherUrl", reviewUrl);
                return ok(put(data, "images", images("review", 3)));
            }
            case "getCode":
                return ok(giftCode);
            case "getCodeLater":
                return ok(obj("type", fuliType, "code", giftCode));
            case "dailySignIn":
                return ok(obj("noRemind", uid != null && noRemindUids.contains(uid) ? "1" : "0",
                        "url", signInUrl, "images", baseUrl() + "img/signin.png", "dec", signInDesc));
            case "noRemind":
                if (uid == null) {
                    return answer("0", INVALID_LOGIN, "");
                }
                noRemindUids.add(uid);
                return ok("");
            case "getWeixinInfo": {
                JSONObject inner = obj("delayTime", "1".equals(f.get("type")) ? weixinDelay : "", "des", weixinDesc, "url", weixinUrl);
                return ok(put(obj("isOpen", weixinOpen), "data", put(inner, "imgs", images("weixin", 3))));
            }
            case "updatePlayGameTime":
                return answer(playTimeCode, playTimeMsg, "");
            case "order/getProductInfo": {
                String id = f.getOrDefault("productId", "");
                String[] p = products.get(id);
                return p == null ? answer("0", "商品不存在", "") : ok(obj("productId", id, "name", p[0], "price", p[1]));
            }
            case "order/payOrder": {
                String id = f.getOrDefault("productId", "");
                if (uid == null) {
                    return answer("0", INVALID_LOGIN, "");
                }
                if (!products.containsKey(id)) {
                    return answer("0", "商品不存在", "");
                }
                if (refuseOrders) {
                    return answer("0", "下单失败", "");
                }
                String orderNo = String.format("DX%d%04d", System.currentTimeMillis(), nextOrder.getAndIncrement());
                orders.put(orderNo, new Order(id, f.getOrDefault("payType", "")));
                return ok(obj("orderNo", orderNo, "payUrl", baseUrl() + "pay/" + orderNo, "host", "http://127.0.0.1:" + port()));
            }
            case "order/checkOrder": {
                String orderNo = f.getOrDefault("orderNo", "");
                Order order = orders.get(orderNo);
                if (order == null) {
                    return answer("0", "订单不存在", "");
                }
                String[] p = products.get(order.productId);
                JSONObject data = obj("orderNo", orderNo, "status", order.paid ? "1" : "0", "payType", order.payType, "amount", p[1]);
                return ok(put(data, "product", obj("tradeName", p[0], "sku", order.productId)));
            }
            default:
                return null;
        }
    }

    private JSONObject initData() {
        JSONObject data = obj("versionIsNew", versionIsNew, "forceUpdate", forceUpdate, "packageUrl", packageUrl,
                "updateDescription", updateDescription, "tapAppId", tapAppId, "jlAppId", jlAppId, "ryAppKey", ryAppKey,
                "adSwitch", adSwitch, "switchStatus", switchStatus, "ifAuth", ifAuth, "logSwitch", logSwitch,
                "taptapLoginSwitch", taptapLoginSwitch, "agreePrivate", agreePrivate,
                "show_privacy_policy", show_privacy_policy, "privacyPolicyUrl", privacyPolicyUrl,
                "userProtocolUrl", userProtocolUrl);
        if ("1".equals(adSwitch)) {
            String channel = adChannel;
            JSONObject ad;
            if ("1".equals(channel)) {
                ad = obj("adChannel", channel, "withMediaId", "1000001", "withMediaName", "测试媒体",
                        "withMediaKey", "stubmediakey", "gameChannel", "default", "withSpaceId", "1000002");
            } else if ("2".equals(channel)) {
                ad = obj("adChannel", channel, "appID", "5000001", "appName", "测试应用", "adId", "900000001");
            } else {
                ad = obj("adChannel", channel);
            }
            put(data, "adConfig", ad);
        }
        return data;
    }

    private String newUid() {
        return String.valueOf(nextUid.getAndIncrement());
    }

    private String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        uidByToken.put(token, uid);
        return token;
    }

    private String randomCode(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private JSONArray images(String prefix, int count) {
        JSONArray array = new JSONArray();
        for (int i = 1; i <= count; i++) {
            array.put(baseUrl() + "img/" + prefix + i + ".png");
        }
        return array;
    }

    private static JSONObject answer(String code, String msg, Object data) {
        return put(obj("code", code, "msg", msg), "data", data);
    }

    private static JSONObject ok(Object data) {
        return answer("1", "ok", data);
    }

    /** A JSON object of string pairs: key, value, key, value... */
    private static JSONObject obj(String... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(o, pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, JSONObject answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void page(HttpExchange ex, String text) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><p>"
                + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] solidPng(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
