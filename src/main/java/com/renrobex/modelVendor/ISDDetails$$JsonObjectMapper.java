/*
 * Hands the list-envelope mapping ISDData.class for the elements and supplies empty ISDDetails
 * objects for it to fill.
 */
package com.renrobex.modelVendor;

import com.renrobex.model.ListEnvelopeMapper;

/**
 * Maps ISDDetails; each element of "data" goes through the ISDData mapper.
 */
public final class ISDDetails$$JsonObjectMapper extends ListEnvelopeMapper<ISDDetails, ISDData> {
  public ISDDetails$$JsonObjectMapper() {
    super(ISDData.class);
  }

  @Override
  protected ISDDetails newInstance() {
    return new ISDDetails();
  }
}
