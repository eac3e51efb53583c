/*
 * This is a single-method listener; the implementer parses each raw response string itself.
 */
package com.renrobex.apiInterface;

/**
 * Receives each frame that SocketBindService hands on, on the main thread.
 */
public interface SocketInterface {
    void socketResponse(String response);
}
