/*
 * Reads and writes one bill row as a flat JSON object. The inherited parse hands each key to
 * parseField, which stores nine keys as text and two as doubles and skips unknown keys. serialize
 * writes the text keys only when they are non-null but always writes both amounts. It never writes
 * margin, which has no key here.
 */
package com.renrobex.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class WorkHistoryData$$JsonObjectMapper extends JsonObjectMapperBase<WorkHistoryData> {
  @Override
  protected WorkHistoryData newInstance() {
    return new WorkHistoryData();
  }

  @Override
  public void parseField(WorkHistoryData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("wo_id".equals(fieldName)) {
      instance.setWo_id(jsonParser.getValueAsString(null));
    } else if ("wo_pub_id".equals(fieldName)) {
      instance.setWo_pub_id(jsonParser.getValueAsString(null));
    } else if ("date".equals(fieldName)) {
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("completed".equals(fieldName)) {
      // completed and cancelled are kept as text, so a JSON true becomes "true" and a 1 becomes
      // "1".
      instance.setCompleted(jsonParser.getValueAsString(null));
    } else if ("cancelled".equals(fieldName)) {
      instance.setCancelled(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("description".equals(fieldName)) {
      instance.setDescription(jsonParser.getValueAsString(null));
    } else if ("timestamps".equals(fieldName)) {
      // timestamps and etc are read with getValueAsString, so a JSON string holding encoded JSON
      // is kept as that text, while an actual nested object or array gives null and is skipped.
      instance.setTimestamps(jsonParser.getValueAsString(null));
    } else if ("etc".equals(fieldName)) {
      instance.setEtc(jsonParser.getValueAsString(null));
    } else if ("amount".equals(fieldName)) {
      // getValueAsDouble accepts numbers and numeric strings, so 12 and "12.5" give 12.0 and 12.5,
      // while null, text such as "abc" or an object give 0.0.
      instance.setAmount(jsonParser.getValueAsDouble());
    } else if ("tradeperson_amount".equals(fieldName)) {
      instance.setTradeperson_amount(jsonParser.getValueAsDouble());
    }
  }

  @Override
  public void serialize(WorkHistoryData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getWo_id() != null) {
      jsonGenerator.writeStringField("wo_id", object.getWo_id());
    }
    if (object.getWo_pub_id() != null) {
      jsonGenerator.writeStringField("wo_pub_id", object.getWo_pub_id());
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("date", object.getDate());
    }
    if (object.getCompleted() != null) {
      jsonGenerator.writeStringField("completed", object.getCompleted());
    }
    if (object.getCancelled() != null) {
      jsonGenerator.writeStringField("cancelled", object.getCancelled());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getDescription() != null) {
      jsonGenerator.writeStringField("description", object.getDescription());
    }
    if (object.getTimestamps() != null) {
      jsonGenerator.writeStringField("timestamps", object.getTimestamps());
    }
    if (object.getEtc() != null) {
      jsonGenerator.writeStringField("etc", object.getEtc());
    }
    // Written without a null check because doubles cannot be null, so a missing amount round-trips
    // as 0.0.
    jsonGenerator.writeNumberField("amount", object.getAmount());
    jsonGenerator.writeNumberField("tradeperson_amount", object.getTradeperson_amount());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
