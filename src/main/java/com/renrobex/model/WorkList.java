package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the list of work orders under "data".
 */
@JsonObject
public class WorkList extends ListEnvelope<WorkListData> {
}
