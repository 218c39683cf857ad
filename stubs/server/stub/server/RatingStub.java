/*
 * Stand-in for the play-time report servers (com.ly's /server/sdk/online and the tormerel
 * analytics' /track/sdk/client/online). It decrypts each report with the client's own cipher class
 * (SE, SEForReport), adds intervalTs to the player's daily and total play time, keeps the records
 * in memory and answers {code:200, data:{curDayDuration, totalDuration, currentTime}} encrypted the
 * same way. A body it cannot decrypt is refused with status 400.
 */
package stub.server;

import com.ly.sdk.utils.SE;
import com.sun.net.httpserver.HttpExchange;
import com.tormerel.jtlyanalyticsV2.addiction.tool.SEForReport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class RatingStub {
    private static final Map<StubServer, RatingStub> STUBS = new WeakHashMap<>();

    /** Reports taken, decrypted, in order. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Paths of the reports refused because their body did not decrypt. */
    public final List<String> refused = new CopyOnWriteArrayList<>();
    /** Per player: play seconds by day, and the total. */
    private final Map<String, Map<LocalDate, Long>> days = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        of(s);
    }

    /** The stand-in serving s (registered on first use). */
    public static synchronized RatingStub of(StubServer s) {
        RatingStub stub = STUBS.get(s);
        if (stub == null) {
            RatingStub r = new RatingStub();
            s.http().createContext("/server/sdk/online", ex -> r.report(ex, "accountId", SE::DO_DECRYPT, SE::DO_ENCRYPT));
            s.http().createContext("/track/sdk/client/online", ex -> r.report(ex, "userId", SEForReport::DO_DECRYPT, SEForReport::DO_ENCRYPT));
            STUBS.put(s, r);
            stub = r;
        }
        return stub;
    }

    private void report(HttpExchange ex, String userKey, Function<byte[], String> decrypt,
                        Function<String, byte[]> encrypt) throws IOException {
        String plain = decrypt.apply(StubServer.bytes(ex));
        JSONObject answer;
        try {
            JSONObject report = new JSONObject(plain);
            reports.add(report);
            Map<LocalDate, Long> played = days.computeIfAbsent(report.optString(userKey), k -> new ConcurrentHashMap<>());
            played.merge(LocalDate.now(), report.optLong("intervalTs"), Long::sum);
            long total = 0;
            for (long seconds : played.values()) {
                total += seconds;
            }
            answer = new JSONObject().put("code", 200).put("data", new JSONObject()
                    .put("curDayDuration", played.get(LocalDate.now()))
                    .put("totalDuration", total)
                    .put("currentTime", System.currentTimeMillis()));
        } catch (JSONException e) {
            refused.add(ex.getRequestURI().getPath());
            StubServer.send(ex, 400, "");
            return;
        }
        StubServer.sendBytes(ex, 200, encrypt.apply(answer.toString()));
    }
}
