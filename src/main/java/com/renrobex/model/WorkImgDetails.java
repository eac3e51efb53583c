package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * Status, message and the list of work-order images under "data".
 */
@JsonObject
public class WorkImgDetails {
    @JsonField(name = "status")
    private boolean status;
    @JsonField(name = "message")
    private String message;
    @JsonField(name = "data")
    private List<WorkImgData> data;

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

    public List<WorkImgData> getData() {
        return data;
    }

    public void setData(List<WorkImgData> data) {
        this.data = data;
    }
}
