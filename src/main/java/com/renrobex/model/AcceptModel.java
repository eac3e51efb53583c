package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Plain status and message reply from the server.
 */
@JsonObject
public class AcceptModel {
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
