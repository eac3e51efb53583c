/*
 * Holds a sub-vendor as twelve independent String fields with plain getters and setters, none of
 * them validated or normalised. Its mapper reads and writes these fields by literal key and omits
 * any field left null, so a caller fills in only what a request needs.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Sub-vendor record, parsed from replies and also sent as a request body. All values are Strings.
 */
@JsonObject
public class SubVendorData {
    /**
     * Kept as received, so a numeric id from the server arrives as its decimal text: 7 becomes
     * "7".
     */
    @JsonField(name = "tradeperson_id")
    private String tradeperson_id;
    @JsonField(name = "first_name")
    private String first_name;
    @JsonField(name = "last_name")
    private String last_name;
    @JsonField(name = "email")
    private String email;
    /**
     * pincode and mobile are text, so a value sent as "0042" keeps its leading zeros through
     * parsing and writing.
     */
    @JsonField(name = "pincode")
    private String pincode;
    @JsonField(name = "mobile")
    private String mobile;
    @JsonField(name = "address")
    private String address;
    /**
     * dob holds whatever text the server or caller supplies; no date format is enforced.
     */
    @JsonField(name = "dob")
    private String dob;
    /**
     * country_id, state_id and city_id are set separately, and nothing here checks that they
     * belong together.
     */
    @JsonField(name = "country_id")
    private String country_id;
    @JsonField(name = "state_id")
    private String state_id;
    @JsonField(name = "city_id")
    private String city_id;
    @JsonField(name = "isd_id")
    private String isd_id;

    public String getTradeperson_id() {
        return tradeperson_id;
    }

    /**
     * Setters accept null, which clears the field so that writing omits it.
     */
    public void setTradeperson_id(String tradeperson_id) {
        this.tradeperson_id = tradeperson_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIsd_id() {
        return isd_id;
    }

    public void setIsd_id(String isd_id) {
        this.isd_id = isd_id;
    }
}
