package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the sub-vendor record under "data".
 */
@JsonObject
public class SubVendorDetails {
    @JsonField(name = "status")
    private boolean status;
    @JsonField(name = "message")
    private String message;
    @JsonField(name = "data")
    private SubVendorData data;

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

    public SubVendorData getData() {
        return data;
    }

    public void setData(SubVendorData data) {
        this.data = data;
    }
}
