// Stand-in for the Autobahn Android library's de.tavendo.autobahn.WebSocketConnection, handing on to OkHttp 3's WebSocket client.
package de.tavendo.autobahn;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One client connection at a time. Events reach the handler on OkHttp's reader thread; onClose is
 * delivered once per connect(), on a close handshake, a failure, or when connect() replaces it.
 */
public class WebSocketConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private WebSocket mSocket;
    private Link mLink;

    /**
     * A second connect() here ends the previous connection and reports onClose(1000, "reconnect")
     * to its handler before opening the new one, whereas Autobahn's connect() throws
     * WebSocketException when a connection is already open.
     */
    public synchronized void connect(String wsUri, WebSocketHandler handler) {
        if (mLink != null) {
            Link old = mLink;
            mLink = null;
            old.closed(1000, "reconnect");
            mSocket.close(1000, "reconnect");
        }
        mLink = new Link(handler);
        mSocket = CLIENT.newWebSocket(new Request.Builder().url(wsUri).build(), mLink);
    }

    public synchronized boolean isConnected() {
        return mLink != null && mLink.open && !mLink.done.get();
    }

    public synchronized void sendTextMessage(String payload) {
        if (isConnected()) {
            mSocket.send(payload);
        }
    }

    public synchronized void disconnect() {
        if (mLink != null) {
            mLink.open = false;
            mSocket.close(1000, null);
        }
    }

    /** Maps OkHttp's listener onto one handler. */
    private static final class Link extends WebSocketListener {
        final WebSocketHandler handler;
        final AtomicBoolean done = new AtomicBoolean();
        volatile boolean open;

        Link(WebSocketHandler handler) {
            this.handler = handler;
        }

        void closed(int code, String reason) {
            open = false;
            if (done.compareAndSet(false, true)) {
                handler.onClose(code, reason);
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (done.get()) {
                return;
            }
            open = true;
            handler.onOpen();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (!done.get()) {
                handler.onTextMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (!done.get()) {
                handler.onBinaryMessage(bytes.toByteArray());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // The codes handed to onClose are WebSocket close codes (1000 from a close handshake
            // or reconnect, 1006 on failure), not the library's own small CLOSE_ constants that
            // Autobahn reports.
            closed(1006, String.valueOf(t.getMessage()));
        }
    }
}
