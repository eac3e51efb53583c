/*
 * Reads and writes CSCDataModel as a flat object with location_id and name. parseField sets one
 * field per matching key, and serialize writes the non-null fields with location_id first.
 */
package com.renrobex.modelVendor;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.renrobex.model.JsonObjectMapperBase;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class CSCDataModel$$JsonObjectMapper extends JsonObjectMapperBase<CSCDataModel> {
  @Override
  protected CSCDataModel newInstance() {
    return new CSCDataModel();
  }

  @Override
  public void parseField(CSCDataModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // location_id is kept as text, so a numeric 12 arrives as "12". JSON null, an object or an
    // array gives null.
    if ("location_id".equals(fieldName)) {
      instance.setLocation_id(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(CSCDataModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the fields are written, for a caller that has already
    // opened the enclosing object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getLocation_id() != null) {
      jsonGenerator.writeStringField("location_id", object.getLocation_id());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
