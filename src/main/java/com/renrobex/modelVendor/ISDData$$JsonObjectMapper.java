/*
 * Converts ISDData to and from JSON through Jackson's streaming API. parse walks one object and
 * routes each key to parseField, and serialize writes each non-null property as a string field. A
 * value other than an object parses to null.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ISDData$$JsonObjectMapper extends JsonMapper<ISDData> {
  @Override
  public ISDData parse(JsonParser jsonParser) throws IOException {
    ISDData instance = new ISDData();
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

  /**
   * Only country_id, isd_code and short are recognised, and any other key is ignored. The key
   * short lands in shortName, and a numeric code such as 91 is stored as the string "91".
   */
  @Override
  public void parseField(ISDData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("country_id".equals(fieldName)) {
      instance.setCountry_id(jsonParser.getValueAsString(null));
    } else if ("isd_code".equals(fieldName)) {
      instance.setIsd_code(jsonParser.getValueAsString(null));
    } else if ("short".equals(fieldName)) {
      instance.setShortName(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ISDData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getCountry_id() != null) {
      jsonGenerator.writeStringField("country_id", object.getCountry_id());
    }
    if (object.getIsd_code() != null) {
      jsonGenerator.writeStringField("isd_code", object.getIsd_code());
    }
    // Written under the key short, not shortName, so the output parses back into the same
    // property.
    if (object.getShortName() != null) {
      jsonGenerator.writeStringField("short", object.getShortName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
