/*
 * Plain holder for one bill row that its mapper fills by key. Nine values stay as the Strings sent
 * and the two amounts are doubles. margin has no @JsonField and the mapper neither reads nor
 * writes it, so it changes only through setMargin.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One bill row. timestamps and etc hold JSON text and are kept as Strings; margin is local only.
 */
@JsonObject
public class WorkHistoryData {
    @JsonField(name = "wo_id")
    private String wo_id;
    @JsonField(name = "wo_pub_id")
    private String wo_pub_id;
    @JsonField(name = "date")
    private String date;
    @JsonField(name = "completed")
    private String completed;
    @JsonField(name = "cancelled")
    private String cancelled;
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "description")
    private String description;
    /**
     * Null when the server sends an actual object or array here, since the mapper reads only
     * scalar text.
     */
    @JsonField(name = "timestamps")
    private String timestamps;
    @JsonField(name = "etc")
    private String etc;
    /**
     * Stays 0.0 when "amount" is missing, which is the same value a real zero gives.
     */
    @JsonField(name = "amount")
    private double amount;
    /**
     * Read and written like amount; this class enforces no relation between the two.
     */
    @JsonField(name = "tradeperson_amount")
    private double tradeperson_amount;
    /**
     * Not annotated, so a serialized row never contains it and a parsed row has it null until
     * setMargin is called.
     */
    private String margin;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(String timestamps) {
        this.timestamps = timestamps;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTradeperson_amount() {
        return tradeperson_amount;
    }

    public void setTradeperson_amount(double tradeperson_amount) {
        this.tradeperson_amount = tradeperson_amount;
    }

    /**
     * Returns whatever setMargin last stored, or null.
     */
    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }
}
