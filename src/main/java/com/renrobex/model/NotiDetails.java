/*
 * Notification answer whose list comes from the inherited data field; getNotList returns that same
 * list, or null.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * Status, message and the notification list under "data", read through getNotList.
 */
@JsonObject
public class NotiDetails extends ListEnvelope<NotiData> {
    public List<NotiData> getNotList() {
        return getData();
    }
}
