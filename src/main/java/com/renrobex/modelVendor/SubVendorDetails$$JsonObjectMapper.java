/*
 * Unlike the list envelopes, data here is a single object. parseData and serializeData hand it to
 * the SubVendorData mapper.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.renrobex.model.EnvelopeMapper;

import java.io.IOException;

/**
 * Maps SubVendorDetails; the object under "data" goes through the SubVendorData mapper.
 */
public final class SubVendorDetails$$JsonObjectMapper extends EnvelopeMapper<SubVendorDetails> {
  /**
   * Looked up once when the class loads, then shared by every instance and call.
   */
  private static final JsonMapper<SubVendorData> SUBVENDORDATA_MAPPER = LoganSquare.mapperFor(SubVendorData.class);

  @Override
  protected SubVendorDetails newInstance() {
    return new SubVendorDetails();
  }

  @Override
  protected void parseData(SubVendorDetails instance, JsonParser jsonParser) throws IOException {
    // The nested parse ends on END_OBJECT (or skips a non-object), so skipChildren is then a no-op.
    instance.setData(SUBVENDORDATA_MAPPER.parse(jsonParser));
  }

  @Override
  protected void serializeData(SubVendorDetails object, JsonGenerator jsonGenerator) throws IOException {
    // A null data writes no data key at all. Otherwise the nested object is written whole, with
    // its own braces.
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      SUBVENDORDATA_MAPPER.serialize(object.getData(), jsonGenerator, true);
    }
  }
}
