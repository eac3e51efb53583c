package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. The value under "data" goes through its own mapper.
 */
public final class ChatDetails$$JsonObjectMapper extends JsonMapper<ChatDetails> {
  private static final JsonMapper<ChatData> CHATDATA_MAPPER = LoganSquare.mapperFor(ChatData.class);

  @Override
  public ChatDetails parse(JsonParser jsonParser) throws IOException {
    ChatDetails instance = new ChatDetails();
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
  public void parseField(ChatDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsBoolean());
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jsonParser.getValueAsString(null));
    } else if ("data".equals(fieldName)) {
      // The nested parse ends on END_OBJECT (or skips a non-object), so skipChildren is then a no-op.
      instance.setChatData(CHATDATA_MAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(ChatDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeBooleanField("status", object.isStatus());
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    if (object.getChatData() != null) {
      jsonGenerator.writeFieldName("data");
      CHATDATA_MAPPER.serialize(object.getChatData(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
