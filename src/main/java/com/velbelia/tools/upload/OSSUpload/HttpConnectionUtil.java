/*
 * Performs a blocking GET. Params are URL-encoded into the query and headers are set on the
 * connection. A 2xx body is read in full and returned as a UTF-8 string; any other status code, or
 * any exception, gives null.
 */
package com.velbelia.tools.upload.OSSUpload;

import com.velbelia.tools.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls for code that already runs off the main thread (the OSS SDK's credential
 * and bucket callbacks).
 */
public class HttpConnectionUtil {
    private static final String TAG = "HttpConnectionUtil";
    private static final int TIMEOUT = 30 * 1000;

    /**
     * GET url with params as its query and the given headers; returns the body of a 2xx reply,
     * null for any other reply or failure.
     */
    public static String get(String url, Map<String, String> headers, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder builder = new StringBuilder(url);
            if (params != null) {
                boolean hasParams = url.contains("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.append(hasParams ? "&" : "?").append(entry.getKey()).append("=")
                            .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
                    hasParams = true;
                }
            }
            conn = (HttpURLConnection) new URL(builder.toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Reading the code sends the request; a reply outside 200-299 is logged with the full
            // URL and its body is not read.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                LogUtil.e(TAG, "GET " + builder + " -> " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the reply declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on every path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
