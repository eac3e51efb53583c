/*
 * Holds three String properties bound to the JSON keys country_id, isd_code and short, read and
 * written by ISDData$$JsonObjectMapper.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ISDData {
    @JsonField(name = "country_id")
    private String country_id;
    @JsonField(name = "isd_code")
    private String isd_code;
    /**
     * short is a Java keyword and cannot name a field, so the JSON key is mapped onto shortName.
     */
    @JsonField(name = "short")
    private String shortName;

    public String getIsd_code() {
        return isd_code;
    }

    public void setIsd_code(String isd_code) {
        this.isd_code = isd_code;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
