package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.renrobex.model.ListEnvelope;

/**
 * Status, message and the list of countries, states or cities under "data".
 */
@JsonObject
public class CSCModel extends ListEnvelope<CSCDataModel> {
}
