/*
 * Sends HTTP POST requests over HttpURLConnection, either as URL-encoded form fields or as raw
 * bytes. Both public methods go through post, which sets a connect and read timeout, rejects
 * status codes outside 2xx and reads the whole response into memory. The form variant lets
 * failures propagate, while the byte variant logs them and returns null.
 */
package com.ly.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class LYHttpUtils {
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Form POST; returns the answer's body. Throws on a network error or a non-2xx answer.
     */
    public static String httpUPost(String url, Map<String, Object> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Entries are joined in the map's iteration order. For a LinkedHashMap {a=1, b=null, c="x
        // y"} the body is a=1&b=&c=x+y, since URLEncoder writes a space as a plus sign.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
        }
        byte[] body = post(url, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
        return new String(body, "UTF-8");
    }

    /**
     * Raw POST; returns the answer's bytes, or null on any failure.
     */
    public static byte[] httpPostByte(String url, byte[] body) {
        try {
            return post(url, body, "application/octet-stream");
        } catch (Exception e) {
            com.ly.sdk.log.Log.e("LYSDK", "httpPostByte failed: " + e);
            return null;
        }
    }

    private static byte[] post(String url, byte[] body, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // Statuses outside 200-299 throw here with the code in the message, before any body is
            // read.
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("http " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                result.write(buf, 0, n);
            }
            in.close();
            return result.toByteArray();
        } finally {
            // disconnect runs on success and on failure alike.
            conn.disconnect();
        }
    }
}
