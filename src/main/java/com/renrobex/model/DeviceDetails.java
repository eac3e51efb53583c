/*
 * Answer model for the device check; data stays null when "data" is absent or when the DeviceData
 * mapper returns null for a non-object.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the device-check payload under "data".
 */
@JsonObject
public class DeviceDetails extends Envelope {
    @JsonField(name = "data")
    private DeviceData data;

    public DeviceData getData() {
        return data;
    }

    public void setData(DeviceData data) {
        this.data = data;
    }
}
