/*
 * Reads and writes TradePersonData as a flat object of four String fields. parseField sets one
 * field per matching key by exact, case-sensitive comparison. serialize writes the non-null fields
 * in the order name, email, mobile, tradeperson_id.
 */
package com.renrobex.modelVendor;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.renrobex.model.JsonObjectMapperBase;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class TradePersonData$$JsonObjectMapper extends JsonObjectMapperBase<TradePersonData> {
  @Override
  protected TradePersonData newInstance() {
    return new TradePersonData();
  }

  @Override
  public void parseField(TradePersonData instance, String fieldName, JsonParser jsonParser) throws IOException {
    // getValueAsString(null) turns a numeric tradeperson_id such as 15 into "15" and gives null
    // for JSON null, objects and arrays. A repeated key keeps its last value.
    if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    } else if ("mobile".equals(fieldName)) {
      instance.setMobile(jsonParser.getValueAsString(null));
    } else if ("tradeperson_id".equals(fieldName)) {
      instance.setTradeperson_id(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(TradePersonData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // false writes only the fields, for a caller that has already opened the enclosing object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are omitted, so a key missing from a parsed reply stays missing when the object
    // is written back.
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("email", object.getEmail());
    }
    if (object.getMobile() != null) {
      jsonGenerator.writeStringField("mobile", object.getMobile());
    }
    if (object.getTradeperson_id() != null) {
      jsonGenerator.writeStringField("tradeperson_id", object.getTradeperson_id());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
