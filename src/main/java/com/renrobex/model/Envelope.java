/*
 * Holds the two keys every answer shares; EnvelopeMapper reads and writes them for each subclass,
 * and the subclass adds only its data.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;

/**
 * The server's answer envelope: status and message. The models of the answers that carry data
 * extend it.
 */
public class Envelope {
    /**
     * A primitive boolean, so a missing "status" reads as false.
     */
    @JsonField(name = "status")
    private boolean status;
    @JsonField(name = "message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
