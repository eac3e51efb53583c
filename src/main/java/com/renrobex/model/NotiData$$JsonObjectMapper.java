/*
 * Reads and writes one notification as a flat object of three string keys. The inherited parse
 * hands each key to parseField, and serialize writes only the keys whose fields are non-null.
 */
package com.renrobex.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class NotiData$$JsonObjectMapper extends JsonObjectMapperBase<NotiData> {
  @Override
  protected NotiData newInstance() {
    return new NotiData();
  }

  @Override
  public void parseField(NotiData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("body".equals(fieldName)) {
      instance.setBody(jsonParser.getValueAsString(null));
    } else if ("added_on".equals(fieldName)) {
      // added_on is taken as text, so a number such as 12 is stored as "12" and no time parsing
      // happens.
      instance.setAdded_on(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(NotiData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // ListEnvelopeMapper passes true here, so each list element is written as its own object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getBody() != null) {
      jsonGenerator.writeStringField("body", object.getBody());
    }
    if (object.getAdded_on() != null) {
      jsonGenerator.writeStringField("added_on", object.getAdded_on());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
