/*
 * Adds nothing beyond newInstance, so the reply is read by the EnvelopeMapper logic alone.
 */
package com.renrobex.modelVendor;

import com.renrobex.model.EnvelopeMapper;

/**
 * Maps VenderCancelDetails: status and message.
 */
public final class VenderCancelDetails$$JsonObjectMapper extends EnvelopeMapper<VenderCancelDetails> {
  @Override
  protected VenderCancelDetails newInstance() {
    return new VenderCancelDetails();
  }
}
