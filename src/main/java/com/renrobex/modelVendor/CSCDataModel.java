/*
 * Holds one location entry as two Strings, each null until set. The mapper creates it through the
 * no-argument constructor and fills it with the setters, using the same key literals as the
 * @JsonField names.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One country, state or city entry: its location_id and name.
 */
@JsonObject
public class CSCDataModel {
    @JsonField(name = "location_id")
    private String location_id;
    @JsonField(name = "name")
    private String name;

    public CSCDataModel() {
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
