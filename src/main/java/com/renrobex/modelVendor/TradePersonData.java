/*
 * Holds one tradeperson as four Strings, each null until set and filled through the setters by its
 * mapper. No field is validated or normalised. tradeperson_id is text, so a numeric id from the
 * server is kept as its decimal form.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One tradeperson entry. All values are kept as the Strings sent.
 */
@JsonObject
public class TradePersonData {
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "email")
    private String email;
    @JsonField(name = "mobile")
    private String mobile;
    @JsonField(name = "tradeperson_id")
    private String tradeperson_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTradeperson_id() {
        return tradeperson_id;
    }

    public void setTradeperson_id(String tradeperson_id) {
        this.tradeperson_id = tradeperson_id;
    }
}
