package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for Autobahn|Android's WebSocketConnection (de.tavendo.autobahn), which no registry
 * serves. It hands on to Java-WebSocket's WebSocketClient and, as Autobahn does, delivers the
 * handler's callbacks on the main thread.
 */
public class WebSocketConnection {
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        if (client != null && !client.isClosed()) {
            throw new WebSocketException("already connected");
        }
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSockets URI");
        }
        if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        client = new WebSocketClient(uri) {
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(message);
                    }
                });
            }

            @Override
            public void onClose(int code, final String reason, boolean remote) {
                // RFC 6455 close code 1006 means the connection ended without a close frame. After
                // opening, this stub maps every other code to CLOSE_NORMAL, so the protocol-error
                // and internal-error codes that Autobahn's handler defines are never reported.
                final int autobahnCode = !opened ? WebSocketHandler.CLOSE_CANNOT_CONNECT
                        : code == 1006 ? WebSocketHandler.CLOSE_CONNECTION_LOST : WebSocketHandler.CLOSE_NORMAL;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onClose(autobahnCode, reason);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                android.util.Log.w("WebSocketConnection", "error: " + ex);
            }
        };
        client.connect();
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    public void sendTextMessage(String payload) {
        if (isConnected()) {
            client.send(payload);
        }
    }

    public void disconnect() {
        if (client != null) {
            client.close();
        }
    }
}
