/*
 * The common parse loop for every mapper in this package; newInstance supplies the empty object
 * that parse fills, and each subclass decides only what to store for each key.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers: input that is not an object gives null, each
 * key goes to parseField, and unknown keys and nested values are skipped.
 */
public abstract class JsonObjectMapperBase<T> extends JsonMapper<T> {
  protected abstract T newInstance();

  @Override
  public T parse(JsonParser jsonParser) throws IOException {
    T instance = newInstance();
    // A fresh parser has no current token yet, so it is advanced once; a nested call already sits
    // on its value and is not moved.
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
        // After parseField, skipChildren moves past any object or array it did not read, so the
        // next nextToken lands on a key or on END_OBJECT.
        jsonParser.skipChildren();
      }
    }
    return instance;
  }
}
