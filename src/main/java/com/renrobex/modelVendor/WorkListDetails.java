package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.renrobex.model.ListEnvelope;

/**
 * Status, message and the vendor list of work orders under "data".
 */
@JsonObject
public class WorkListDetails extends ListEnvelope<WorkListData> {
}
