/*
 * WorkListData resolves to com.renrobex.model.WorkListData here, because no import names another
 * type of that name.
 */
package com.renrobex.model;

/**
 * Maps WorkList; each element of "data" goes through the WorkListData mapper.
 */
public final class WorkList$$JsonObjectMapper extends ListEnvelopeMapper<WorkList, WorkListData> {
  public WorkList$$JsonObjectMapper() {
    super(WorkListData.class);
  }

  @Override
  protected WorkList newInstance() {
    return new WorkList();
  }
}
