/*
 * Hands the list-envelope mapping CSCDataModel.class for the elements and supplies empty CSCModel
 * objects for it to fill.
 */
package com.renrobex.modelVendor;

import com.renrobex.model.ListEnvelopeMapper;

/**
 * Maps CSCModel; each element of "data" goes through the CSCDataModel mapper.
 */
public final class CSCModel$$JsonObjectMapper extends ListEnvelopeMapper<CSCModel, CSCDataModel> {
  public CSCModel$$JsonObjectMapper() {
    super(CSCDataModel.class);
  }

  @Override
  protected CSCModel newInstance() {
    return new CSCModel();
  }
}
