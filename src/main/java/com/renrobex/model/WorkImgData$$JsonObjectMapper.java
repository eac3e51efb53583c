/*
 * Reads and writes WorkImgData as a flat object with the keys thumb and image; serialize writes
 * the fields that are set, thumb first.
 */
package com.renrobex.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class WorkImgData$$JsonObjectMapper extends JsonObjectMapperBase<WorkImgData> {
  @Override
  protected WorkImgData newInstance() {
    return new WorkImgData();
  }

  @Override
  public void parseField(WorkImgData instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys match exactly and case-sensitively. getValueAsString(null) turns a number into its text
    // and gives null for JSON null, an object or an array. A repeated key keeps its last value.
    if ("thumb".equals(fieldName)) {
      instance.setThumb(jsonParser.getValueAsString(null));
    } else if ("image".equals(fieldName)) {
      instance.setImage(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(WorkImgData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is left out, so a missing or null value is not written back.
    if (object.getThumb() != null) {
      jsonGenerator.writeStringField("thumb", object.getThumb());
    }
    if (object.getImage() != null) {
      jsonGenerator.writeStringField("image", object.getImage());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
