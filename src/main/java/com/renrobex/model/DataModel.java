/*
 * Plain holder for the user record, filled from a JSON object with one String per key. Each
 * field's @JsonField names its JSON key, and DataModel$$JsonObjectMapper matches the same strings,
 * so a key change must be made in both places. Fields absent from the JSON stay null, and nothing
 * here checks formats or required values.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Logged-in user record. All values are kept as the Strings sent.
 */
@JsonObject
public class DataModel {
    /**
     * Kept as text even when the server sends a number, because the mapper reads every key as a
     * string.
     */
    @JsonField(name = "tradeperson_id")
    private String tradeperson_id;
    @JsonField(name = "email")
    private String email;
    @JsonField(name = "mobile")
    private String mobile;
    @JsonField(name = "first_name")
    private String first_name;
    @JsonField(name = "middle_name")
    private String middle_name;
    @JsonField(name = "last_name")
    private String last_name;
    /**
     * Stored exactly as received; no date parsing or format check happens in this class.
     */
    @JsonField(name = "dob")
    private String dob;
    @JsonField(name = "address")
    private String address;
    @JsonField(name = "address_optional")
    private String address_optional;
    @JsonField(name = "city")
    private String city;
    @JsonField(name = "state")
    private String state;
    @JsonField(name = "country")
    private String country;
    /**
     * Stored as received and written back by the mapper whenever it is non-null, so serializing
     * this object includes it.
     */
    @JsonField(name = "auth_key")
    private String auth_key;
    @JsonField(name = "refresh_token")
    private String refresh_token;
    /**
     * The only field whose Java name differs from its key: "user_type" maps to userType.
     */
    @JsonField(name = "user_type")
    private String userType;
    /**
     * Kept as the received text; the mapper gives null when the value is an object, an array or
     * JSON null.
     */
    @JsonField(name = "sub_tradeperson")
    private String sub_tradeperson;

    public String getTradeperson_id() {
        return tradeperson_id;
    }

    public void setTradeperson_id(String tradeperson_id) {
        this.tradeperson_id = tradeperson_id;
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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_optional() {
        return address_optional;
    }

    public void setAddress_optional(String address_optional) {
        this.address_optional = address_optional;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Returns the "user_type" value, which the mapper serializes back under that same key.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSub_tradeperson() {
        return sub_tradeperson;
    }

    public void setSub_tradeperson(String sub_tradeperson) {
        this.sub_tradeperson = sub_tradeperson;
    }
}
