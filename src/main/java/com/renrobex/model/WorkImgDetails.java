package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Status, message and the list of work-order images under "data".
 */
@JsonObject
public class WorkImgDetails extends ListEnvelope<WorkImgData> {
}
