package com.velbelia.tools.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/**
 * A reply whose status is none of those the request classes know: describe is the server's
 * message, code its status, data what came with it.
 */
public class UnkonwStatusException extends VolleyError {
    private String describe;
    private String code;
    private String data;

    public UnkonwStatusException(String describe, String code, String data) {
        super(describe);
        this.describe = describe;
        this.code = code;
        this.data = data;
    }

    /**
     * Reads any Volley error the same way: an UnkonwStatusException as it is, an HTTP error by its
     * status code, with the message and body of its reply.
     */
    public UnkonwStatusException(VolleyError error) {
        super(error);
        if (error instanceof UnkonwStatusException) {
            UnkonwStatusException e = (UnkonwStatusException) error;
            describe = e.describe;
            code = e.code;
            data = e.data;
            return;
        }
        describe = error == null ? null : error.getMessage();
        NetworkResponse response = error == null ? null : error.networkResponse;
        if (response != null) {
            code = String.valueOf(response.statusCode);
            if (response.data != null) {
                try {
                    data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.optString("message", jsonObject.optString("msg"));
                    if (message.length() > 0) {
                        describe = message;
                    }
                } catch (Exception e) {
                    // not a JSON body: describe stays the error's own message
                }
            }
        }
    }

    public String getDescribe() {
        return describe;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
