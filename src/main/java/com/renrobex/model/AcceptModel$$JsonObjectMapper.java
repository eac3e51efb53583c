/*
 * Only newInstance is supplied here; all key handling comes from EnvelopeMapper.
 */
package com.renrobex.model;

/**
 * Maps AcceptModel: status and message.
 */
public final class AcceptModel$$JsonObjectMapper extends EnvelopeMapper<AcceptModel> {
  @Override
  protected AcceptModel newInstance() {
    return new AcceptModel();
  }
}
