/*
 * Converts the modelVendor WorkListData to and from JSON with Jackson's streaming parser and
 * generator. parse reads one object and passes each key and its value to parseField, which matches
 * nineteen names and calls the matching setter. Unrecognised keys, including timing_accepted, are
 * skipped. serialize writes the same nineteen keys for each non-null property, in alphabetical
 * order.
 */
package com.renrobex.modelVendor;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class WorkListData$$JsonObjectMapper extends JsonMapper<WorkListData> {
  /**
   * Gives null, not an empty instance, when the current value is anything but an object, for
   * example a JSON string or array.
   */
  @Override
  public WorkListData parse(JsonParser jsonParser) throws IOException {
    WorkListData instance = new WorkListData();
    // Advances only when the parser has not yet produced a token, so this works both at the start
    // of input and when called with the parser already on an object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // skipChildren consumes a non-object value whole, so an array value leaves the parser on its
    // END_ARRAY.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      instance = null;
    } else {
      // Stops at this object's own END_OBJECT; nested objects never reach this test because
      // skipChildren has already passed them.
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jsonParser.getCurrentName();
        // parseField expects the parser on the value, not on the key, so the parser steps forward
        // once here.
        jsonParser.nextToken();
        parseField(instance, fieldName, jsonParser);
        // For a scalar value this does nothing; for {"images":["a","b"]} it jumps to the array's
        // closing bracket, so "a" is never read as a key.
        jsonParser.skipChildren();
      }
    }
    return instance;
  }

  /**
   * The if-else chain compares keys case-sensitively, so "City" is ignored. A later duplicate key
   * overwrites an earlier one. JSON null, objects and arrays become null, and numbers and booleans
   * become their text.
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
   * Requires a non-null object. Passing false for writeStartAndEnd writes only the fields, for a
   * caller that opens and closes the enclosing object itself.
   */
  @Override
  public void serialize(WorkListData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Properties that are null produce no field at all, so a serialize-then-parse round trip still
    // leaves them null.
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
    // Ends the object only if this call started it, keeping the start and end writes paired.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
