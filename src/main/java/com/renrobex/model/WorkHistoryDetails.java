package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the list of bills under "data".
 */
@JsonObject
public class WorkHistoryDetails extends ListEnvelope<WorkHistoryData> {
}
