/*
 * Holds one image entry as two Strings, each null until set. The @JsonField names are repeated as
 * literals in its mapper, so both must change together.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One work-order image: thumbnail and full image URLs, kept as Strings.
 */
@JsonObject
public class WorkImgData {
    @JsonField(name = "thumb")
    private String thumb;
    @JsonField(name = "image")
    private String image;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
