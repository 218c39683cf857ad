/*
 * Stand-in for the SDK's servers, which can't be had here: one small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) with in-memory state. Each area registers its endpoints; the mp
 * pre-order is here. Tests and the start command run it in-process on a free port.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {
    private final HttpServer http;
    /** Pre-orders the mp server has taken, in order: the form fields plus "orderId". */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    private final AtomicLong nextOrder = new AtomicLong(1);

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/pay/order/pre", this::preOrder);
        // each area's endpoints (register calls below)
        RatingStub.register(this);
        DeviceStub.register(this);
        AccountStub.register(this);
        MetaStub.register(this);
        PointStub.register(this);
    }

    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public HttpServer http() {
        return http;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** mp pre-order: money (fen) and propId are required; answers code 200 and data {"orderId"}. */
    private void preOrder(HttpExchange ex) throws IOException {
        Map<String, String> f = form(body(ex));
        int money;
        try {
            money = Integer.parseInt(f.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        JSONObject answer = new JSONObject();
        try {
            if (money <= 0 || f.getOrDefault("propId", "").isEmpty()) {
                answer.put("code", 400).put("msg", "money and propId are required");
            } else {
                String orderId = "MP" + System.currentTimeMillis() + "-" + nextOrder.getAndIncrement();
                f.put("orderId", orderId);
                orders.add(f);
                answer.put("code", 200).put("msg", "ok").put("data", new JSONObject().put("orderId", orderId).toString());
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        send(ex, 200, answer.toString());
    }

    public static String body(HttpExchange ex) throws IOException {
        return new String(bytes(ex), StandardCharsets.UTF_8);
    }

    public static byte[] bytes(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String body) throws IOException {
        sendBytes(ex, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void sendBytes(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** A url-encoded form or query string as a map. */
    public static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
