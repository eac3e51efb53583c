package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.renrobex.model.ListEnvelope;

/**
 * Status, message and the list of tradepersons under "data".
 */
@JsonObject
public class TradePersonDetails extends ListEnvelope<TradePersonData> {
}
