package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * Status, message and the list of bills under "data".
 */
@JsonObject
public class WorkHistoryDetails {
    @JsonField(name = "status")
    private boolean status;
    @JsonField(name = "message")
    private String message;
    @JsonField(name = "data")
    private List<WorkHistoryData> data;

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

    public List<WorkHistoryData> getData() {
        return data;
    }

    public void setData(List<WorkHistoryData> data) {
        this.data = data;
    }
}
