package com.velbelia.tools.volley;

import com.android.volley.VolleyError;

/**
 * The server said the login is no longer valid (status 40101); VolleyErrorHelper starts the
 * login-timeout flow for it.
 */
public class LoginTimeOutException extends VolleyError {

    public LoginTimeOutException() {
        super("login timeout");
    }
}
