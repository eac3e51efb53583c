/*
 * Plain holder for one notification; its mapper fills the fields by key and leaves any absent key
 * null.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One notification: title, body and the time it was added, all as Strings.
 */
@JsonObject
public class NotiData {
    @JsonField(name = "title")
    private String title;
    @JsonField(name = "body")
    private String body;
    /**
     * Kept as the text sent; nothing here parses it as a time, so comparing two values compares
     * text.
     */
    @JsonField(name = "added_on")
    private String added_on;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }
}
