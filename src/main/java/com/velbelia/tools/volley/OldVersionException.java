package com.velbelia.tools.volley;

import com.android.volley.VolleyError;

/**
 * The server refused this app version (status 10001). data carries what the server sent with it
 * (the "data" field, or the whole body for the code/msg envelope), message its text.
 */
public class OldVersionException extends VolleyError {
    private String data;

    public OldVersionException(String data, String message) {
        super(message);
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
