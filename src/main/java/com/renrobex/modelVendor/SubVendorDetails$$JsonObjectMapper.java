package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. The value under "data" goes through its own mapper.
 */
public final class SubVendorDetails$$JsonObjectMapper extends JsonMapper<SubVendorDetails> {
  private static final JsonMapper<SubVendorData> SUBVENDORDATA_MAPPER = LoganSquare.mapperFor(SubVendorData.class);

  @Override
  public SubVendorDetails parse(JsonParser jsonParser) throws IOException {
    SubVendorDetails instance = new SubVendorDetails();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      instance = null;
    } else {
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jsonParser.getCurrentName();
        jsonParser.nextToken();
        parseField(instance, fieldName, jsonParser);
        jsonParser.skipChildren();
      }
    }
    return instance;
  }

  @Override
  public void parseField(SubVendorDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsBoolean());
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jsonParser.getValueAsString(null));
    } else if ("data".equals(fieldName)) {
      // The nested parse ends on END_OBJECT (or skips a non-object), so skipChildren is then a no-op.
      instance.setData(SUBVENDORDATA_MAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(SubVendorDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeBooleanField("status", object.isStatus());
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      SUBVENDORDATA_MAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
