package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the uploaded chat media, read from "data" into chatData.
 */
@JsonObject
public class ChatDetails {
    @JsonField(name = "status")
    private boolean status;
    @JsonField(name = "message")
    private String message;
    @JsonField(name = "data")
    private ChatData chatData;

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

    public ChatData getChatData() {
        return chatData;
    }

    public void setChatData(ChatData chatData) {
        this.chatData = chatData;
    }
}
