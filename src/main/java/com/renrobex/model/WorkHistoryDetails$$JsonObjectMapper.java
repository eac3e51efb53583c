/*
 * Binds the shared ListEnvelopeMapper logic to WorkHistoryDetails by passing the element class and
 * supplying new empty WorkHistoryDetails to fill.
 */
package com.renrobex.model;

/**
 * Maps WorkHistoryDetails; each element of "data" goes through the WorkHistoryData mapper.
 */
public final class WorkHistoryDetails$$JsonObjectMapper extends ListEnvelopeMapper<WorkHistoryDetails, WorkHistoryData> {
  public WorkHistoryDetails$$JsonObjectMapper() {
    super(WorkHistoryData.class);
  }

  @Override
  protected WorkHistoryDetails newInstance() {
    return new WorkHistoryDetails();
  }
}
