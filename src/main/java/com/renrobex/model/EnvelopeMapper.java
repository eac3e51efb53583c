package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers: input that is not an object gives null, and
 * unknown keys and nested values are skipped. Reads and writes status and message; subclasses
 * add the data.
 */
public abstract class EnvelopeMapper<T extends Envelope> extends JsonMapper<T> {
  protected abstract T newInstance();

  /** Reads "data"; a nested parse must end on the value's last token. */
  protected void parseData(T instance, JsonParser jsonParser) throws IOException {
  }

  protected void serializeData(T object, JsonGenerator jsonGenerator) throws IOException {
  }

  @Override
  public T parse(JsonParser jsonParser) throws IOException {
    T instance = newInstance();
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
  public void parseField(T instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsBoolean());
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jsonParser.getValueAsString(null));
    } else if ("data".equals(fieldName)) {
      parseData(instance, jsonParser);
    }
  }

  @Override
  public void serialize(T object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeBooleanField("status", object.isStatus());
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    serializeData(object, jsonGenerator);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
