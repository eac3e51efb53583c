package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * Status, message and the notification list, read from "data" into notList.
 */
@JsonObject
public class NotiDetails {
    @JsonField(name = "status")
    private boolean status;
    @JsonField(name = "message")
    private String message;
    @JsonField(name = "data")
    private List<NotiData> notList;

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

    public List<NotiData> getNotList() {
        return notList;
    }

    public void setNotList(List<NotiData> notList) {
        this.notList = notList;
    }
}
