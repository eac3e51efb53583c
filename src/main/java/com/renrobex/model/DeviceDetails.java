package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the device-check payload under "data".
 */
@JsonObject
public class DeviceDetails {
    @JsonField(name = "status")
    private boolean status;
    @JsonField(name = "message")
    private String message;
    @JsonField(name = "data")
    private DeviceData data;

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

    public DeviceData getData() {
        return data;
    }

    public void setData(DeviceData data) {
        this.data = data;
    }
}
