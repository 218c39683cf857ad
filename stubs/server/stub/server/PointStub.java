/*
 * Stand-in for the behaviour-point and analytics servers (can't be had here). It decrypts each
 * upload with the client's own cipher class (com.ly's PointAes for /track/sdk/client/behavior, the
 * analytics' PointAes for /track/sdk/client/stat and /sbxx), keeps every record in memory, and
 * answers {code:200} encrypted the same way. /sbxx gives each device (its imei, imsi, oaid and
 * android_id) one data-centre id. A body it cannot decrypt is refused with status 400.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

public class PointStub {
    private static final Map<StubServer, PointStub> STUBS = new WeakHashMap<>();

    /** com.ly behaviour-point uploads (live and cached batches), decrypted, in order. */
    public final List<JSONObject> points = new CopyOnWriteArrayList<>();
    /** Analytics uploads (custom events, crash reports, cached batches), decrypted, in order. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** The data-centre id given to each device. */
    public final Map<String, String> deviceIds = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        of(s);
    }

    /** The stand-in serving s (registered on first use). */
    public static synchronized PointStub of(StubServer s) {
        PointStub stub = STUBS.get(s);
        if (stub == null) {
            PointStub p = new PointStub();
            UnaryOperator<byte[]> lyDe = com.ly.sdk.point.utils.PointAes::Decrypt;
            UnaryOperator<byte[]> lyEn = com.ly.sdk.point.utils.PointAes::Encrypt;
            UnaryOperator<byte[]> tDe = com.tormerel.jtlyanalyticsV2.utils.PointAes::Decrypt;
            UnaryOperator<byte[]> tEn = com.tormerel.jtlyanalyticsV2.utils.PointAes::Encrypt;
            s.http().createContext("/track/sdk/client/behavior", ex -> p.keep(ex, p.points, lyDe, lyEn));
            s.http().createContext("/track/sdk/client/stat", ex -> p.keep(ex, p.events, tDe, tEn));
            s.http().createContext("/track/sdk/client/sbxx", ex -> p.deviceId(ex, tDe, tEn));
            STUBS.put(s, p);
            stub = p;
        }
        return stub;
    }

    private void keep(HttpExchange ex, List<JSONObject> records, UnaryOperator<byte[]> decrypt,
                      UnaryOperator<byte[]> encrypt) throws IOException {
        JSONObject upload = read(ex, decrypt);
        if (upload == null) {
            return;
        }
        records.add(upload);
        answer(ex, encrypt, new JSONObject());
    }

    private void deviceId(HttpExchange ex, UnaryOperator<byte[]> decrypt, UnaryOperator<byte[]> encrypt)
            throws IOException {
        JSONObject ask = read(ex, decrypt);
        if (ask == null) {
            return;
        }
        String device = ask.optString("imei") + "/" + ask.optString("imsi") + "/" + ask.optString("oaid")
                + "/" + ask.optString("android_id");
        String id = deviceIds.computeIfAbsent(device, k -> UUID.randomUUID().toString().replace("-", ""));
        try {
            answer(ex, encrypt, new JSONObject().put("data", new JSONObject().put("sbxx", id)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The decrypted JSON body, or null after refusing a body that is not one. */
    private static JSONObject read(HttpExchange ex, UnaryOperator<byte[]> decrypt) throws IOException {
        byte[] plain = decrypt.apply(StubServer.bytes(ex));
        try {
            if (plain != null) {
                return new JSONObject(new String(plain, StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            // refused below
        }
        StubServer.send(ex, 400, "");
        return null;
    }

    private static void answer(HttpExchange ex, UnaryOperator<byte[]> encrypt, JSONObject answer) throws IOException {
        try {
            answer.put("code", 200);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.sendBytes(ex, 200, encrypt.apply(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
