package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.renrobex.model.Envelope;

/**
 * Status and message reply to a vendor cancel.
 */
@JsonObject
public class VenderCancelDetails extends Envelope {
}
