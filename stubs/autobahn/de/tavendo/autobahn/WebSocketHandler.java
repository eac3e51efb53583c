// Stand-in for the Autobahn Android library's de.tavendo.autobahn.WebSocketHandler (the callbacks SocketBindService overrides).
package de.tavendo.autobahn;

/** Receives the events of one WebSocketConnection.connect(); every method does nothing unless overridden. */
public class WebSocketHandler {
    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }

    public void onClose(int code, String reason) {
    }
}
