package de.tavendo.autobahn;

/**
 * Stand-in for Autobahn|Android's WebSocketException (de.tavendo.autobahn), which no registry
 * serves: thrown by WebSocketConnection.connect for a bad URI or when already connected.
 */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
