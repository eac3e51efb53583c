/*
 * Binds ListEnvelopeMapper to NotiDetails with NotiData elements, and inherits all of its parsing
 * and writing.
 */
package com.renrobex.model;

/**
 * Maps NotiDetails; each element of "data" goes through the NotiData mapper.
 */
public final class NotiDetails$$JsonObjectMapper extends ListEnvelopeMapper<NotiDetails, NotiData> {
  public NotiDetails$$JsonObjectMapper() {
    super(NotiData.class);
  }

  @Override
  protected NotiDetails newInstance() {
    return new NotiDetails();
  }
}
