package com.velbelia.tools.volley;

import com.android.volley.VolleyError;

/**
 * A reply whose status is none of those the request classes know: describe is the server's
 * message, code its status.
 */
public class UnkonwStatusException extends VolleyError {
    private String describe;
    private String code;

    public UnkonwStatusException(String describe, String code, String data) {
        super(describe);
        this.describe = describe;
        this.code = code;
    }

    /**
     * Reads the status of any Volley error: an UnkonwStatusException's own code, an HTTP error's
     * status code.
     */
    public UnkonwStatusException(VolleyError error) {
        super(error);
        if (error instanceof UnkonwStatusException) {
            code = ((UnkonwStatusException) error).code;
        } else if (error.networkResponse != null) {
            code = String.valueOf(error.networkResponse.statusCode);
        }
    }

    public String getDescribe() {
        return describe;
    }

    public String getCode() {
        return code;
    }
}
