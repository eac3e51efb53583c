/*
 * Converts WorkListData to and from JSON using Jackson's streaming parser and generator. parse
 * walks one JSON object and hands each key, with the parser on its value, to parseField.
 * parseField matches the key against twenty names and stores the value through the matching
 * setter. serialize goes the other way, writing each non-null property as a string field in
 * alphabetical key order.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class WorkListData$$JsonObjectMapper extends JsonMapper<WorkListData> {
  /**
   * Returns a filled instance when the parser is on an object start, or null for any other value
   * such as an array or a plain string. For an object the parser ends on its END_OBJECT; any other
   * value is consumed whole.
   */
  @Override
  public WorkListData parse(JsonParser jsonParser) throws IOException {
    WorkListData instance = new WorkListData();
    // A fresh parser has no current token yet, so it is advanced once; a parser already positioned
    // by a caller is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For input [1,2] skipChildren moves to the closing bracket and the method returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      instance = null;
    } else {
      // Each pass starts on a FIELD_NAME token, so an empty {} gives an instance with every
      // property null.
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jsonParser.getCurrentName();
        jsonParser.nextToken();
        parseField(instance, fieldName, jsonParser);
        // Skips any nested object or array to its matching end, so the next nextToken lands on the
        // following key instead of reading inner tokens as keys.
        jsonParser.skipChildren();
      }
    }
    return instance;
  }

  /**
   * Keys match case-sensitively, and a repeated key keeps its last value. getValueAsString(null)
   * turns 42 into "42" and true into "true", and gives null for JSON null, objects and arrays.
   */
  @Override
  public void parseField(WorkListData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("accepted".equals(fieldName)) {
      instance.setAccepted(jsonParser.getValueAsString(null));
    } else if ("address".equals(fieldName)) {
      instance.setAddress(jsonParser.getValueAsString(null));
    } else if ("cancelled".equals(fieldName)) {
      instance.setCancelled(jsonParser.getValueAsString(null));
    } else if ("city".equals(fieldName)) {
      instance.setCity(jsonParser.getValueAsString(null));
    } else if ("completed".equals(fieldName)) {
      instance.setCompleted(jsonParser.getValueAsString(null));
    } else if ("country".equals(fieldName)) {
      instance.setCountry(jsonParser.getValueAsString(null));
    } else if ("description".equals(fieldName)) {
      instance.setDescription(jsonParser.getValueAsString(null));
    } else if ("email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    } else if ("images".equals(fieldName)) {
      instance.setImages(jsonParser.getValueAsString(null));
    } else if ("key_name".equals(fieldName)) {
      instance.setKey_name(jsonParser.getValueAsString(null));
    } else if ("mobile".equals(fieldName)) {
      instance.setMobile(jsonParser.getValueAsString(null));
    } else if ("paused".equals(fieldName)) {
      instance.setPaused(jsonParser.getValueAsString(null));
    } else if ("preferred_time".equals(fieldName)) {
      instance.setPreferred_time(jsonParser.getValueAsString(null));
    } else if ("property_pub_id".equals(fieldName)) {
      instance.setProperty_pub_id(jsonParser.getValueAsString(null));
    } else if ("state".equals(fieldName)) {
      instance.setState(jsonParser.getValueAsString(null));
    } else if ("timing_accepted".equals(fieldName)) {
      instance.setTiming_accepted(jsonParser.getValueAsString(null));
    } else if ("tradeperson_accepted".equals(fieldName)) {
      instance.setTradeperson_accepted(jsonParser.getValueAsString(null));
    } else if ("tradeperson_start".equals(fieldName)) {
      instance.setTradeperson_start(jsonParser.getValueAsString(null));
    } else if ("wo_id".equals(fieldName)) {
      instance.setWo_id(jsonParser.getValueAsString(null));
    } else if ("wo_pub_id".equals(fieldName)) {
      instance.setWo_pub_id(jsonParser.getValueAsString(null));
    }
  }

  /**
   * object must be non-null because every branch calls its getters. With writeStartAndEnd false
   * only the fields are written, into an object the caller opens and closes.
   */
  @Override
  public void serialize(WorkListData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null properties are omitted rather than written as JSON null; an empty string is not null
    // and is written as "".
    if (object.getAccepted() != null) {
      jsonGenerator.writeStringField("accepted", object.getAccepted());
    }
    if (object.getAddress() != null) {
      jsonGenerator.writeStringField("address", object.getAddress());
    }
    if (object.getCancelled() != null) {
      jsonGenerator.writeStringField("cancelled", object.getCancelled());
    }
    if (object.getCity() != null) {
      jsonGenerator.writeStringField("city", object.getCity());
    }
    if (object.getCompleted() != null) {
      jsonGenerator.writeStringField("completed", object.getCompleted());
    }
    if (object.getCountry() != null) {
      jsonGenerator.writeStringField("country", object.getCountry());
    }
    if (object.getDescription() != null) {
      jsonGenerator.writeStringField("description", object.getDescription());
    }
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("email", object.getEmail());
    }
    if (object.getImages() != null) {
      jsonGenerator.writeStringField("images", object.getImages());
    }
    if (object.getKey_name() != null) {
      jsonGenerator.writeStringField("key_name", object.getKey_name());
    }
    if (object.getMobile() != null) {
      jsonGenerator.writeStringField("mobile", object.getMobile());
    }
    if (object.getPaused() != null) {
      jsonGenerator.writeStringField("paused", object.getPaused());
    }
    if (object.getPreferred_time() != null) {
      jsonGenerator.writeStringField("preferred_time", object.getPreferred_time());
    }
    if (object.getProperty_pub_id() != null) {
      jsonGenerator.writeStringField("property_pub_id", object.getProperty_pub_id());
    }
    if (object.getState() != null) {
      jsonGenerator.writeStringField("state", object.getState());
    }
    if (object.getTiming_accepted() != null) {
      jsonGenerator.writeStringField("timing_accepted", object.getTiming_accepted());
    }
    if (object.getTradeperson_accepted() != null) {
      jsonGenerator.writeStringField("tradeperson_accepted", object.getTradeperson_accepted());
    }
    if (object.getTradeperson_start() != null) {
      jsonGenerator.writeStringField("tradeperson_start", object.getTradeperson_start());
    }
    if (object.getWo_id() != null) {
      jsonGenerator.writeStringField("wo_id", object.getWo_id());
    }
    if (object.getWo_pub_id() != null) {
      jsonGenerator.writeStringField("wo_pub_id", object.getWo_pub_id());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
