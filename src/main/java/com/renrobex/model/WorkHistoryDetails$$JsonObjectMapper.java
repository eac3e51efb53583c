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
 * Token handling matches the WorkHistoryData mappers. The value under "data" goes through its own mapper.
 */
public final class WorkHistoryDetails$$JsonObjectMapper extends JsonMapper<WorkHistoryDetails> {
  private static final JsonMapper<WorkHistoryData> WORKHISTORYDATA_MAPPER = LoganSquare.mapperFor(WorkHistoryData.class);

  @Override
  public WorkHistoryDetails parse(JsonParser jsonParser) throws IOException {
    WorkHistoryDetails instance = new WorkHistoryDetails();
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
  public void parseField(WorkHistoryDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsBoolean());
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jsonParser.getValueAsString(null));
    } else if ("data".equals(fieldName)) {
      // Each element parse ends on that element's last token, and the loop ends on END_ARRAY,
      // so the skipChildren in parse is then a no-op.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<WorkHistoryData> list = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          WorkHistoryData value = WORKHISTORYDATA_MAPPER.parse(jsonParser);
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
  public void serialize(WorkHistoryDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeBooleanField("status", object.isStatus());
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    final List<WorkHistoryData> dataList = object.getData();
    if (dataList != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (WorkHistoryData element : dataList) {
        if (element != null) {
          WORKHISTORYDATA_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
