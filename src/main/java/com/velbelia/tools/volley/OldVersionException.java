package com.velbelia.tools.volley;

import com.android.volley.VolleyError;

/**
 * The server refused this app version (status 10001); message is the server's text.
 */
public class OldVersionException extends VolleyError {
    public OldVersionException(String data, String message) {
        super(message);
    }
}
