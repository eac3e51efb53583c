/*
 * Hands the list-envelope mapping WorkImgData.class for elements and supplies empty WorkImgDetails
 * objects to fill.
 */
package com.renrobex.model;

/**
 * Maps WorkImgDetails; each element of "data" goes through the WorkImgData mapper.
 */
public final class WorkImgDetails$$JsonObjectMapper extends ListEnvelopeMapper<WorkImgDetails, WorkImgData> {
  public WorkImgDetails$$JsonObjectMapper() {
    super(WorkImgData.class);
  }

  @Override
  protected WorkImgDetails newInstance() {
    return new WorkImgDetails();
  }
}
