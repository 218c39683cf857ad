/*
 * Stand-in for the meta account server, which can't be had here: accounts, SMS codes (kept in
 * memory; lastCode(phone) reads the one sent last), logins by phone code, password, account and
 * token, token refresh, binding a phone, resetting a password, phone status and the login config.
 * Answers {"code","message","data"}; 200 is a success, 400 a refused request, 401 an unknown token.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountStub {
    /** One account as the server keeps it. */
    public static class Account {
        public String uid;
        public String uuid;
        public String nickname;
        public String avatar;
        public String token;
        public String phone;
        public String account;
        public boolean phoneBound;
        public transient String password;
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** phone -> type -> code */
    private static final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static String base;
    private static int nextUid = 100001;

    /** Registers the endpoints; the accounts and codes start empty for each server. */
    static void register(StubServer s) {
        accounts.clear();
        codes.clear();
        lastCodes.clear();
        base = s.url();
        s.http().createContext("/account/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/account/avatar/")) {
                avatar(ex, path.substring("/account/avatar/".length()));
                return;
            }
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject answer;
            synchronized (AccountStub.class) {
                answer = handle(path.substring("/account".length()), f, token);
            }
            StubServer.send(ex, 200, answer.toString());
        });
    }

    /** The SMS code sent last to this phone while it is unused, or null. */
    public static String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static Account find(String uid) {
        return accounts.get(uid);
    }

    private static JsonObject handle(String op, Map<String, String> f, String token) {
        String phone = f.get("phone");
        switch (op) {
            case "/sms/send": {
                if (empty(phone) || !phone.matches("1\\d{10}")) {
                    return fail(400, "手机号格式错误");
                }
                String type = f.getOrDefault("type", "LOGIN");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.computeIfAbsent(phone, k -> new ConcurrentHashMap<>()).put(type, code);
                lastCodes.put(phone, code);
                return ok(true);
            }
            case "/login/phone": {
                if (!takeCode(phone, "LOGIN", f.get("code"))) {
                    return fail(400, "验证码错误");
                }
                Account a = byPhone(phone);
                return detail(a != null ? a : create(phone));
            }
            case "/login/account":
            case "/login/password": {
                String user = op.equals("/login/account") ? f.get("user") : f.get("account");
                String password = f.get("password");
                Account a = byUser(user);
                boolean viaCode = op.equals("/login/account") && a != null && takeCode(a.phone, "LOGIN", password);
                if (a == null || !(viaCode || (a.password != null && a.password.equals(password)))) {
                    return fail(400, "账号或密码错误");
                }
                return detail(a);
            }
            case "/login/token": {
                Account a = accounts.get(String.valueOf(f.get("uid")));
                if (a == null || a.token == null || !a.token.equals(f.get("accessToken"))) {
                    return fail(401, "登录已失效，请重新登录");
                }
                return detail(a);
            }
            case "/token/refresh": {
                Account a = byToken(token);
                if (a == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                a.token = newToken();
                return ok(a.token);
            }
            case "/phone/bind": {
                Account a = byToken(token);
                if (a == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (!takeCode(phone, "BIND_PHONE", f.get("code"))) {
                    return fail(400, "验证码错误");
                }
                Account owner = byPhone(phone);
                if (owner != null && owner != a) {
                    return fail(400, "该手机号已绑定其他账号");
                }
                a.phone = phone;
                a.phoneBound = true;
                return detail(a);
            }
            case "/password/reset": {
                Account a = byPhone(phone);
                JsonObject data = empty(f.get("data")) ? new JsonObject() : GSON.fromJson(f.get("data"), JsonObject.class);
                String code = data.has("code") ? data.get("code").getAsString() : null;
                String password = data.has("password") ? data.get("password").getAsString() : null;
                if (a == null) {
                    return fail(400, "该手机号未注册");
                }
                if (!(takeCode(phone, "LOGIN", code) || takeCode(phone, "BIND_PHONE", code))) {
                    return fail(400, "验证码错误");
                }
                if (password == null || password.length() < 6 || password.length() > 16) {
                    return fail(400, "密码需为6-16位");
                }
                a.password = password;
                return detail(a);
            }
            case "/status": {
                Account a = byPhone(phone);
                JsonObject status = new JsonObject();
                status.addProperty("registered", a != null);
                status.addProperty("phoneBound", a != null && a.phoneBound);
                status.addProperty("hasPassword", a != null && a.password != null);
                return ok(status);
            }
            case "/config": {
                JsonObject config = new JsonObject();
                config.addProperty("switchAccountHidden", false);
                return ok(config);
            }
            default:
                return fail(404, "unknown " + op);
        }
    }

    /** True, and the code used up, when it is the one of this type last sent to the phone. */
    public static boolean takeCode(String phone, String type, String code) {
        Map<String, String> sent = phone == null ? null : codes.get(phone);
        if (sent == null || code == null || !code.equals(sent.get(type))) {
            return false;
        }
        sent.remove(type);
        lastCodes.remove(phone, code);
        return true;
    }

    private static Account create(String phone) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uuid = UUID.randomUUID().toString();
        a.nickname = "玩家" + phone.substring(phone.length() - 4);
        a.avatar = base + "/account/avatar/" + a.uid + ".png";
        a.token = newToken();
        a.phone = phone;
        a.phoneBound = true;
        a.account = "mg" + a.uid;
        accounts.put(a.uid, a);
        return a;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static Account byUser(String user) {
        for (Account a : accounts.values()) {
            if (user != null && (user.equals(a.phone) || user.equals(a.account))) {
                return a;
            }
        }
        return null;
    }

    public static Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject detail(Account a) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("phone", a.phone);
        detail.put("accountInfo", a);
        return ok(detail);
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "ok");
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** A plain square in a colour of the uid. */
    private static void avatar(HttpExchange ex, String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServer.sendBytes(ex, 200, out.toByteArray());
    }
}
