package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Token handling matches the WorkListData mappers. The value under "data" goes through its own mapper.
 */
public final class WorkImgDetails$$JsonObjectMapper extends JsonMapper<WorkImgDetails> {
  private static final JsonMapper<WorkImgData> WORKIMGDATA_MAPPER = LoganSquare.mapperFor(WorkImgData.class);

  @Override
  public WorkImgDetails parse(JsonParser jsonParser) throws IOException {
    WorkImgDetails instance = new WorkImgDetails();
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
  public void parseField(WorkImgDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsBoolean());
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jsonParser.getValueAsString(null));
    } else if ("data".equals(fieldName)) {
      // Each element parse ends on that element's last token, and the loop ends on END_ARRAY,
      // so the skipChildren in parse is then a no-op.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<WorkImgData> list = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          WorkImgData value = WORKIMGDATA_MAPPER.parse(jsonParser);
          if (value != null) {
            list.add(value);
          }
        }
        instance.setData(list);
      } else {
        instance.setData(null);
      }
    }
  }

  @Override
  public void serialize(WorkImgDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeBooleanField("status", object.isStatus());
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    final List<WorkImgData> dataList = object.getData();
    if (dataList != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (WorkImgData element : dataList) {
        if (element != null) {
          WORKIMGDATA_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
