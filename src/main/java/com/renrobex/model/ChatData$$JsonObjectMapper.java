/*
 * Reads and writes ChatData as a flat JSON object of three string keys. The inherited parse walks
 * the object and hands each key to parseField here, while serialize writes back only the keys
 * whose values are non-null.
 */
package com.renrobex.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class ChatData$$JsonObjectMapper extends JsonObjectMapperBase<ChatData> {
  @Override
  protected ChatData newInstance() {
    return new ChatData();
  }

  @Override
  public void parseField(ChatData instance, String fieldName, JsonParser jsonParser) throws IOException {
    // getValueAsString(null) keeps a string as is and gives number or boolean text, but gives null
    // for JSON null, objects and arrays, whose contents parse then skips.
    if ("thumb".equals(fieldName)) {
      instance.setThumb(jsonParser.getValueAsString(null));
    } else if ("type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    } else if ("media".equals(fieldName)) {
      instance.setMedia(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ChatData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, so the caller must open and close
    // the object itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getThumb() != null) {
      jsonGenerator.writeStringField("thumb", object.getThumb());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    if (object.getMedia() != null) {
      jsonGenerator.writeStringField("media", object.getMedia());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
