/*
 * This LoganSquare mapper handles AppData's version and mandatory keys. parseField is called once
 * per key, and any other key is ignored. serialize writes the same two keys back.
 */
package com.renrobex.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class AppData$$JsonObjectMapper extends JsonObjectMapperBase<AppData> {
  @Override
  protected AppData newInstance() {
    return new AppData();
  }

  @Override
  public void parseField(AppData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("version".equals(fieldName)) {
      // A JSON null or a non-scalar value gives the null default, leaving version null.
      instance.setVersion(jsonParser.getValueAsString(null));
    } else if ("mandatory".equals(fieldName)) {
      // Jackson reads true, a non-zero integer or the string "true" as true; anything else becomes
      // false.
      instance.setMandatory(jsonParser.getValueAsBoolean());
    }
  }

  @Override
  public void serialize(AppData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the fields are written into an object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null version is left out, while mandatory is always written.
    if (object.getVersion() != null) {
      jsonGenerator.writeStringField("version", object.getVersion());
    }
    jsonGenerator.writeBooleanField("mandatory", object.getMandatory());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
