/*
 * Shared mapper base for every answer type: parseField handles "status" and "message" itself and
 * routes "data" to parseData, which subclasses override. serialize writes status, then message,
 * then calls serializeData. Because both hooks are empty by default, a subclass that overrides
 * neither simply ignores "data".
 */
package com.renrobex.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Reads and writes the envelope's status and message; subclasses add the data.
 */
public abstract class EnvelopeMapper<T extends Envelope> extends JsonObjectMapperBase<T> {
  /** Reads "data"; a nested parse must end on the value's last token. */
  protected void parseData(T instance, JsonParser jsonParser) throws IOException {
  }

  protected void serializeData(T object, JsonGenerator jsonGenerator) throws IOException {
  }

  @Override
  public void parseField(T instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("status".equals(fieldName)) {
      // getValueAsBoolean gives true for JSON true, a non-zero number or the string "true", and
      // false for anything else, including JSON null.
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
    // status is always written, even when false, while message is left out when it is null.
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
