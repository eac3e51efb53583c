/*
 * Hands the list-envelope mapping TradePersonData.class for each element and supplies empty
 * TradePersonDetails objects for it to fill.
 */
package com.renrobex.modelVendor;

import com.renrobex.model.ListEnvelopeMapper;

/**
 * Maps TradePersonDetails; each element of "data" goes through the TradePersonData mapper.
 */
public final class TradePersonDetails$$JsonObjectMapper extends ListEnvelopeMapper<TradePersonDetails, TradePersonData> {
  public TradePersonDetails$$JsonObjectMapper() {
    super(TradePersonData.class);
  }

  @Override
  protected TradePersonDetails newInstance() {
    return new TradePersonDetails();
  }
}
