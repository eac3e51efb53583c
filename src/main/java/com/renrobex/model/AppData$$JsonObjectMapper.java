package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class AppData$$JsonObjectMapper extends JsonMapper<AppData> {
  @Override
  public AppData parse(JsonParser jsonParser) throws IOException {
    AppData instance = new AppData();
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
  public void parseField(AppData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("version".equals(fieldName)) {
      instance.setVersion(jsonParser.getValueAsString(null));
    } else if ("mandatory".equals(fieldName)) {
      instance.setMandatory(jsonParser.getValueAsBoolean());
    }
  }

  @Override
  public void serialize(AppData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getVersion() != null) {
      jsonGenerator.writeStringField("version", object.getVersion());
    }
    jsonGenerator.writeBooleanField("mandatory", object.getMandatory());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
