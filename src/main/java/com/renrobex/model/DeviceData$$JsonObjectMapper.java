package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. The value under "app_data" goes through its own mapper.
 */
public final class DeviceData$$JsonObjectMapper extends JsonMapper<DeviceData> {
  private static final JsonMapper<AppData> APPDATA_MAPPER = LoganSquare.mapperFor(AppData.class);

  @Override
  public DeviceData parse(JsonParser jsonParser) throws IOException {
    DeviceData instance = new DeviceData();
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
  public void parseField(DeviceData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("app_data".equals(fieldName)) {
      // The nested parse ends on END_OBJECT (or skips a non-object), so skipChildren is then a no-op.
      instance.setAppData(APPDATA_MAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(DeviceData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAppData() != null) {
      jsonGenerator.writeFieldName("app_data");
      APPDATA_MAPPER.serialize(object.getAppData(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
