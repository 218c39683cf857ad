/*
 * Stand-in for the meta account server's real-name, anti-addiction and feedback calls (the
 * server can't be had here). The caller is the account of the "token" header (kept by
 * AccountStub). It checks ID numbers (length, birth date, check digit), keeps each account's
 * verified name, tells from the birth date and the clock whether a minor may play now (Friday to
 * Sunday, 20:00 to 21:00), and keeps the feedback it is sent.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetaStub {
    /** A verified account's name and ID number, and how often it was verified. */
    public static class RealName {
        public String realName;
        public String cardNo;
        public int count;
    }

    /** uid -> its real-name record. */
    public static final Map<String, RealName> realNames = new ConcurrentHashMap<>();
    /** Feedback received: uid, type, content. */
    public static final List<String[]> feedbacks = new CopyOnWriteArrayList<>();
    /** The server's clock, which decides a minor's play time. */
    public static Clock clock = Clock.systemDefaultZone();

    static void register(StubServer s) {
        realNames.clear();
        feedbacks.clear();
        clock = Clock.systemDefaultZone();
        s.http().createContext("/meta/", MetaStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = StubServer.form(StubServer.body(ex));
        AccountStub.Account a = AccountStub.byToken(ex.getRequestHeaders().getFirst("token"));
        JSONObject answer;
        try {
            answer = a == null ? fail(401, "请先登录") : answer(ex.getRequestURI().getPath(), a.uid, f);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.send(ex, 200, answer.toString());
    }

    private static JSONObject answer(String path, String uid, Map<String, String> f) throws JSONException {
        RealName record = realNames.get(uid);
        switch (path) {
            case "/meta/realname/info":
                if (record == null) {
                    return fail(404, "该账号尚未实名认证");
                }
                return ok(new JSONObject().put("realName", record.realName).put("cardNo", record.cardNo));
            case "/meta/realname/verify": {
                String name = f.getOrDefault("realName", "").trim();
                String cardNo = f.getOrDefault("cardNo", "").trim().toUpperCase();
                if (name.length() < 2) {
                    return fail(400, "请输入正确的姓名");
                }
                if (birth(cardNo) == null) {
                    return fail(400, "身份证号码格式错误");
                }
                if (record == null) {
                    record = new RealName();
                    realNames.put(uid, record);
                }
                record.realName = name;
                record.cardNo = cardNo;
                record.count++;
                return ok(new JSONObject().put("success", true).put("count", record.count));
            }
            case "/meta/realname/check": {
                JSONObject result = new JSONObject();
                LocalDateTime now = LocalDateTime.now(clock);
                if (record == null) {
                    return ok(result.put("status", 1).put("age", -1).put("message", "根据国家规定，游戏用户需进行实名认证"));
                }
                int age = Period.between(birth(record.cardNo), now.toLocalDate()).getYears();
                result.put("age", age);
                if (age >= 18) {
                    return ok(result.put("status", 0));
                }
                DayOfWeek day = now.getDayOfWeek();
                boolean weekend = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
                if (weekend && now.getHour() == 20) {
                    long left = java.time.Duration.between(now, now.toLocalDate().atTime(21, 0)).getSeconds();
                    return ok(result.put("status", 3).put("playData", left).put("message", "您是未成年人，今日可游戏至21:00"));
                }
                return ok(result.put("status", 2).put("message", "根据国家规定，未成年人仅可在周五、周六、周日20时至21时游戏"));
            }
            case "/meta/feedback": {
                String content = f.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    return fail(400, "反馈内容不能为空");
                }
                feedbacks.add(new String[]{uid, f.getOrDefault("type", ""), content});
                return ok(true);
            }
            default:
                return fail(404, "unknown " + path);
        }
    }

    /** The birth date of a valid 18-character ID number, else null. */
    static LocalDate birth(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != cardNo.charAt(17)) {
            return null;
        }
        try {
            return LocalDate.parse(cardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("message", "ok").put("data", data);
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
