/*
 * Holds twenty String properties, each bound by @JsonField to the JSON key of the same name.
 * WorkListData$$JsonObjectMapper creates it with the implicit no-argument constructor, fills it
 * through the setters when parsing and reads it through the getters when writing. Every property
 * starts null and stays null unless its key appears in the input.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The companion WorkListData$$JsonObjectMapper calls new WorkListData(), so the class must keep an
 * accessible no-argument constructor.
 */
@JsonObject
public class WorkListData {
    /**
     * accepted, completed, cancelled and paused are plain Strings, so any scalar in the JSON is
     * kept as text: the number 1 is stored as "1" and the boolean false as "false".
     */
    @JsonField(name = "accepted")
    private String accepted;
    @JsonField(name = "address")
    private String address;
    @JsonField(name = "cancelled")
    private String cancelled;
    @JsonField(name = "city")
    private String city;
    @JsonField(name = "completed")
    private String completed;
    @JsonField(name = "country")
    private String country;
    @JsonField(name = "description")
    private String description;
    @JsonField(name = "email")
    private String email;
    /**
     * images is a single String. A JSON string under this key is stored as is, while an array or
     * object is read as null by the mapper and its contents skipped.
     */
    @JsonField(name = "images")
    private String images;
    @JsonField(name = "key_name")
    private String key_name;
    @JsonField(name = "mobile")
    private String mobile;
    @JsonField(name = "paused")
    private String paused;
    @JsonField(name = "preferred_time")
    private String preferred_time;
    @JsonField(name = "property_pub_id")
    private String property_pub_id;
    @JsonField(name = "state")
    private String state;
    @JsonField(name = "tradeperson_accepted")
    private String tradeperson_accepted;
    @JsonField(name = "tradeperson_start")
    private String tradeperson_start;
    @JsonField(name = "wo_id")
    private String wo_id;
    @JsonField(name = "wo_pub_id")
    private String wo_pub_id;
    /**
     * timing_accepted is declared last here, yet the mapper reads and writes it between state and
     * tradeperson_accepted; declaration order has no effect on JSON key order.
     */
    @JsonField(name = "timing_accepted")
    private String timing_accepted;


    /**
     * The accessors only read or assign the field, with no checks. Setters accept null, and a null
     * property is left out when the mapper writes JSON.
     */
    public String getTiming_accepted() {
        return timing_accepted;
    }

    public void setTiming_accepted(String timing_accepted) {
        this.timing_accepted = timing_accepted;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public String getTradeperson_start() {
        return tradeperson_start;
    }

    public void setTradeperson_start(String tradeperson_start) {
        this.tradeperson_start = tradeperson_start;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getWo_id() {
        return wo_id;
    }

    public void setWo_id(String wo_id) {
        this.wo_id = wo_id;
    }

    public String getWo_pub_id() {
        return wo_pub_id;
    }

    public void setWo_pub_id(String wo_pub_id) {
        this.wo_pub_id = wo_pub_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProperty_pub_id() {
        return property_pub_id;
    }

    public void setProperty_pub_id(String property_pub_id) {
        this.property_pub_id = property_pub_id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccepted() {
        return accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public String getPaused() {
        return paused;
    }

    public void setPaused(String paused) {
        this.paused = paused;
    }

    public String getTradeperson_accepted() {
        return tradeperson_accepted;
    }

    public void setTradeperson_accepted(String tradeperson_accepted) {
        this.tradeperson_accepted = tradeperson_accepted;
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

    public String getPreferred_time() {
        return preferred_time;
    }

    public void setPreferred_time(String preferred_time) {
        this.preferred_time = preferred_time;
    }
}
