/*
 * Carries a single SubVendorData under data, read and written by its own mapper. data stays null
 * until a parse or a caller sets it.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.renrobex.model.Envelope;

/**
 * Status, message and the sub-vendor record under "data".
 */
@JsonObject
public class SubVendorDetails extends Envelope {
    @JsonField(name = "data")
    private SubVendorData data;

    public SubVendorData getData() {
        return data;
    }

    public void setData(SubVendorData data) {
        this.data = data;
    }
}
