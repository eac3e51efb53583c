/*
 * Plain client-side holder for one chat bubble with four String fields and no logic; nothing here
 * fills it from JSON, so callers set every field themselves.
 */
package com.renrobex.model;

/**
 * One chat bubble kept on the client; not parsed from JSON.
 */
public class Message {
    private String message;
    private String messageInfo;
    private String messageType;
    /**
     * Null until set; none of the fields has a default.
     */
    private String mediaData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMediaData() {
        return mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }
}
