package de.tavendo.autobahn;

import android.util.Log;

/**
 * Stand-in for Autobahn|Android's WebSocketHandler (de.tavendo.autobahn), which no registry
 * serves: the connection's callbacks, on the main thread; subclasses override what they need.
 * Close codes as Autobahn's: 1 normal, 2 cannot connect, 3 connection lost.
 */
public class WebSocketHandler {
    public static final int CLOSE_NORMAL = 1;
    public static final int CLOSE_CANNOT_CONNECT = 2;
    public static final int CLOSE_CONNECTION_LOST = 3;
    private static final String TAG = "WebSocketHandler";

    public void onOpen() {
        Log.d(TAG, "open");
    }

    public void onClose(int code, String reason) {
        Log.d(TAG, "close " + code + " " + reason);
    }

    public void onTextMessage(String payload) {
        Log.d(TAG, "text " + payload);
    }
}
