/*
 * Stand-in for the H5 platform's server (can't be had here): the micro-client's device report.
 * It checks the sign the way the client makes it (MD5 of the fields in the client's order and the
 * sign key) and keeps each device's last report; a report with flag "1" activates the device.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceStub {
    /** The sign key the platform shares with the client. */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String[] SIGNED = {"package", "deviceid", "IdfaImei", "IdfvAndroidid", "version", "os", "token",
            "flag", "ip", "tz", "manufacturer", "ryos", "ryosversion", "devicetype", "network", "resolution", "op"};

    /** The last accepted report of each device, under "package/deviceid". */
    public static final Map<String, JSONObject> reports = new ConcurrentHashMap<>();
    /** The activated devices, "package/deviceid". */
    public static final Set<String> activated = ConcurrentHashMap.newKeySet();

    static void register(StubServer s) {
        s.http().createContext("/Api/weiduanDeviceInfo", DeviceStub::deviceInfo);
    }

    private static void deviceInfo(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject report = new JSONObject(StubServer.body(ex));
            StringBuilder signed = new StringBuilder();
            for (String key : SIGNED) {
                signed.append(report.optString(key));
            }
            String device = report.optString("package") + "/" + report.optString("deviceid");
            if (report.optString("package").isEmpty() || report.optString("deviceid").isEmpty()) {
                answer.put("errorCode", 1002).put("errorMessage", "package and deviceid are required");
            } else if (!md5(signed.append(SIGN_KEY).toString()).equalsIgnoreCase(report.optString("sign"))) {
                answer.put("errorCode", 1001).put("errorMessage", "sign error");
            } else {
                reports.put(device, report);
                if ("1".equals(report.optString("flag"))) {
                    activated.add(device);
                }
                answer.put("errorCode", 0).put("errorMessage", "ok");
            }
        } catch (Exception e) {
            StubServer.send(ex, 400, "bad request: " + e);
            return;
        }
        StubServer.send(ex, 200, answer.toString());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
