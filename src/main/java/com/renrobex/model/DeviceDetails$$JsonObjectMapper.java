/*
 * Adds "data" to the envelope mapping for DeviceDetails. EnvelopeMapper calls parseData with the
 * parser on the "data" value, and calls serializeData right after status and message are written.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Maps DeviceDetails; the object under "data" goes through the DeviceData mapper.
 */
public final class DeviceDetails$$JsonObjectMapper extends EnvelopeMapper<DeviceDetails> {
  /**
   * Looked up once from LoganSquare and shared across all calls.
   */
  private static final JsonMapper<DeviceData> DEVICEDATA_MAPPER = LoganSquare.mapperFor(DeviceData.class);

  @Override
  protected DeviceDetails newInstance() {
    return new DeviceDetails();
  }

  @Override
  protected void parseData(DeviceDetails instance, JsonParser jsonParser) throws IOException {
    // The nested parse ends on END_OBJECT (or skips a non-object), so skipChildren is then a no-op.
    instance.setData(DEVICEDATA_MAPPER.parse(jsonParser));
  }

  @Override
  protected void serializeData(DeviceDetails object, JsonGenerator jsonGenerator) throws IOException {
    // A null data field leaves "data" out instead of writing JSON null.
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      DEVICEDATA_MAPPER.serialize(object.getData(), jsonGenerator, true);
    }
  }
}
