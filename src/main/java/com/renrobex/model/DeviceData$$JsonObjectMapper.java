/*
 * Reads and writes DeviceData, whose only known key is "app_data". The inherited parse hands each
 * key to parseField; the "app_data" value is passed to the AppData mapper, and every other key's
 * value is skipped. serialize nests the AppData object under that key when it is set.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. The value under "app_data" goes through its own mapper.
 */
public final class DeviceData$$JsonObjectMapper extends JsonObjectMapperBase<DeviceData> {
  /**
   * Looked up once from LoganSquare and shared by every parse and write.
   */
  private static final JsonMapper<AppData> APPDATA_MAPPER = LoganSquare.mapperFor(AppData.class);

  @Override
  protected DeviceData newInstance() {
    return new DeviceData();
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
    // A null appData omits "app_data", so an empty DeviceData writes {}.
    if (object.getAppData() != null) {
      jsonGenerator.writeFieldName("app_data");
      APPDATA_MAPPER.serialize(object.getAppData(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
