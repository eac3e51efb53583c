/*
 * Plain holder for the app version check; LoganSquare fills each annotated field from the JSON key
 * named in its @JsonField, and the class has no logic of its own.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Latest app version and whether the update is mandatory.
 */
@JsonObject
public class AppData {
    @JsonField(name = "version")
    private String version;
    /**
     * A primitive boolean starts false, so a missing "mandatory" key reads as not mandatory.
     */
    @JsonField(name = "mandatory")
    private boolean mandatory;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
