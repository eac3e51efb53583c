package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.renrobex.model.ListEnvelope;

/**
 * Status, message and the list of dialling codes under "data".
 */
@JsonObject
public class ISDDetails extends ListEnvelope<ISDData> {
}
