/*
 * Adds nothing beyond newInstance, so the reply is read by the EnvelopeMapper logic alone.
 */
package com.renrobex.modelVendor;

import com.renrobex.model.EnvelopeMapper;

/**
 * Maps VendorAcceptDetails: status and message.
 */
public final class VendorAcceptDetails$$JsonObjectMapper extends EnvelopeMapper<VendorAcceptDetails> {
  @Override
  protected VendorAcceptDetails newInstance() {
    return new VendorAcceptDetails();
  }
}
