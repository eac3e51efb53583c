/*
 * WorkListData resolves to the com.renrobex.modelVendor type here, since no import names another.
 * newInstance supplies empty WorkListDetails objects to fill.
 */
package com.renrobex.modelVendor;

import com.renrobex.model.ListEnvelopeMapper;

/**
 * Maps WorkListDetails; each element of "data" goes through the WorkListData mapper.
 */
public final class WorkListDetails$$JsonObjectMapper extends ListEnvelopeMapper<WorkListDetails, WorkListData> {
  public WorkListDetails$$JsonObjectMapper() {
    super(WorkListData.class);
  }

  @Override
  protected WorkListDetails newInstance() {
    return new WorkListDetails();
  }
}
