/*
 * Answer model whose "data" object holds one ChatData; chatData stays null when "data" is missing,
 * and the ChatData mapper gives null for a non-object value.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the uploaded chat media, read from "data" into chatData.
 */
@JsonObject
public class ChatDetails extends Envelope {
    @JsonField(name = "data")
    private ChatData chatData;

    public ChatData getChatData() {
        return chatData;
    }

    public void setChatData(ChatData chatData) {
        this.chatData = chatData;
    }
}
