/*
 * Holder for the device-check payload; appData stays null when "app_data" is missing, and the
 * AppData mapper gives null for a non-object value.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Device-check payload; holds the app version info under "app_data".
 */
@JsonObject
public class DeviceData {
    @JsonField(name = "app_data")
    private AppData appData;

    public AppData getAppData() {
        return appData;
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }
}
