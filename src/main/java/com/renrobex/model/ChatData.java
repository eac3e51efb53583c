/*
 * Plain holder for one chat media entry; its mapper fills the three fields by key, and any key
 * missing from the JSON leaves its field null.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Uploaded chat media: thumbnail, type and media URL, all as Strings.
 */
@JsonObject
public class ChatData {
    /**
     * Null when "thumb" is absent, JSON null or not a scalar, because the mapper reads it with a
     * null default.
     */
    @JsonField(name = "thumb")
    private String thumb;
    @JsonField(name = "type")
    private String type;
    @JsonField(name = "media")
    private String media;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
