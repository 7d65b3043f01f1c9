/*
 * Part of the backend stand-in (see Backend): what a route handler returns. Envelope replies are
 * written as {"status","message","code","msg","data"} (ListStringRequest reads status/message/data,
 * ListStringRequest2 code/msg/data); raw replies are written as they are.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    /** Status the app's request classes read as success. */
    public static final int OK = 200;
    /** Status that ListStringRequest turns into LoginTimeOutException. */
    public static final int LOGIN_TIMEOUT = 40101;

    private final int httpStatus;
    private final String contentType;
    private final byte[] raw;
    private final JsonObject envelope;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int httpStatus, String contentType, byte[] raw, JsonObject envelope) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.raw = raw;
        this.envelope = envelope;
    }

    private static Reply envelope(int status, String message, Object data) {
        return envelope(200, status, message, data);
    }

    private static Reply envelope(int http, int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("code", status);
        o.addProperty("msg", message);
        JsonElement d = data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : Backend.GSON.toJsonTree(data);
        o.add("data", d);
        return new Reply(http, "application/json; charset=UTF-8", null, o);
    }

    /** Success; data is a JsonElement, a String, a number, a Map/List or any object Gson can write. */
    public static Reply ok(Object data) {
        return envelope(OK, "success", data);
    }

    /** A failed call with the given status and message (the app shows the message). */
    public static Reply fail(int status, String message) {
        return envelope(status, message, null);
    }

    /** Failed call with the default business-error status 400. */
    public static Reply fail(String message) {
        return fail(400, message);
    }

    /**
     * A failed call sent with an HTTP error status too (the envelope's status is the same number):
     * Volley then reports a ServerError whose body VolleyErrorHelper reads for "message".
     */
    public static Reply httpFail(int httpStatus, String message) {
        return envelope(httpStatus, httpStatus, message, null);
    }

    /** The reply for a missing, unknown or expired token. */
    public static Reply loginTimeout() {
        return envelope(LOGIN_TIMEOUT, "登录超时，请重新登录", null);
    }

    /** Bytes written as they are. */
    public static Reply raw(int httpStatus, String contentType, byte[] bytes) {
        return new Reply(httpStatus, contentType, bytes == null ? new byte[0] : bytes, null);
    }

    /** A plain HTTP error (no envelope), e.g. 404 for an unknown path. */
    public static Reply httpStatus(int httpStatus, String text) {
        return raw(httpStatus, "text/plain; charset=UTF-8", Backend.utf8(text));
    }

    /** Adds a top-level field beside status/data in the envelope (e.g. a total count). */
    public Reply with(String key, Object value) {
        envelope.add(key, value == null ? JsonNull.INSTANCE
                : value instanceof JsonElement ? (JsonElement) value : Backend.GSON.toJsonTree(value));
        return this;
    }

    /** Adds an HTTP response header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int httpStatus() { return httpStatus; }
    public String contentType() { return contentType; }
    public Map<String, String> headers() { return headers; }

    byte[] body() {
        if (raw != null) return raw;
        return Backend.utf8(Backend.GSON.toJson(envelope));
    }
}
