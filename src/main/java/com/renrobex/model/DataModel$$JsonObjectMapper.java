/*
 * Reads and writes the user record DataModel as a flat JSON object of sixteen string keys. The
 * inherited parse hands each key and its value token to parseField, which matches the key against
 * this chain and stores the value as text; keys not in the chain are ignored and their values
 * skipped. serialize follows the same chain and writes a key only when its field is non-null, so a
 * round trip drops keys that were null or missing.
 */
package com.renrobex.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class DataModel$$JsonObjectMapper extends JsonObjectMapperBase<DataModel> {
  @Override
  protected DataModel newInstance() {
    return new DataModel();
  }

  @Override
  public void parseField(DataModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Every key is read with getValueAsString(null): a JSON number such as 42 is stored as the
    // text "42", true as "true", and null, objects and arrays give null.
    if ("tradeperson_id".equals(fieldName)) {
      instance.setTradeperson_id(jsonParser.getValueAsString(null));
    } else if ("email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    } else if ("mobile".equals(fieldName)) {
      instance.setMobile(jsonParser.getValueAsString(null));
    } else if ("first_name".equals(fieldName)) {
      instance.setFirst_name(jsonParser.getValueAsString(null));
    } else if ("middle_name".equals(fieldName)) {
      instance.setMiddle_name(jsonParser.getValueAsString(null));
    } else if ("last_name".equals(fieldName)) {
      instance.setLast_name(jsonParser.getValueAsString(null));
    } else if ("dob".equals(fieldName)) {
      instance.setDob(jsonParser.getValueAsString(null));
    } else if ("address".equals(fieldName)) {
      instance.setAddress(jsonParser.getValueAsString(null));
    } else if ("address_optional".equals(fieldName)) {
      instance.setAddress_optional(jsonParser.getValueAsString(null));
    } else if ("city".equals(fieldName)) {
      instance.setCity(jsonParser.getValueAsString(null));
    } else if ("state".equals(fieldName)) {
      instance.setState(jsonParser.getValueAsString(null));
    } else if ("country".equals(fieldName)) {
      instance.setCountry(jsonParser.getValueAsString(null));
    } else if ("auth_key".equals(fieldName)) {
      // auth_key and refresh_token are read like any other field; nothing here checks or changes
      // their values.
      instance.setAuth_key(jsonParser.getValueAsString(null));
    } else if ("refresh_token".equals(fieldName)) {
      instance.setRefresh_token(jsonParser.getValueAsString(null));
    } else if ("user_type".equals(fieldName)) {
      // The key "user_type" is stored through setUserType; the key text here and in the model's
      // annotation must stay the same for a round trip to work.
      instance.setUserType(jsonParser.getValueAsString(null));
    } else if ("sub_tradeperson".equals(fieldName)) {
      instance.setSub_tradeperson(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(DataModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When writeStartAndEnd is false the fields go into an object that the caller has already
    // opened and must close.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each null check keeps absent values out of the output, so an empty DataModel writes just {}
    // when writeStartAndEnd is true.
    if (object.getTradeperson_id() != null) {
      jsonGenerator.writeStringField("tradeperson_id", object.getTradeperson_id());
    }
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("email", object.getEmail());
    }
    if (object.getMobile() != null) {
      jsonGenerator.writeStringField("mobile", object.getMobile());
    }
    if (object.getFirst_name() != null) {
      jsonGenerator.writeStringField("first_name", object.getFirst_name());
    }
    if (object.getMiddle_name() != null) {
      jsonGenerator.writeStringField("middle_name", object.getMiddle_name());
    }
    if (object.getLast_name() != null) {
      jsonGenerator.writeStringField("last_name", object.getLast_name());
    }
    if (object.getDob() != null) {
      jsonGenerator.writeStringField("dob", object.getDob());
    }
    if (object.getAddress() != null) {
      jsonGenerator.writeStringField("address", object.getAddress());
    }
    if (object.getAddress_optional() != null) {
      jsonGenerator.writeStringField("address_optional", object.getAddress_optional());
    }
    if (object.getCity() != null) {
      jsonGenerator.writeStringField("city", object.getCity());
    }
    if (object.getState() != null) {
      jsonGenerator.writeStringField("state", object.getState());
    }
    if (object.getCountry() != null) {
      jsonGenerator.writeStringField("country", object.getCountry());
    }
    if (object.getAuth_key() != null) {
      jsonGenerator.writeStringField("auth_key", object.getAuth_key());
    }
    if (object.getRefresh_token() != null) {
      jsonGenerator.writeStringField("refresh_token", object.getRefresh_token());
    }
    if (object.getUserType() != null) {
      jsonGenerator.writeStringField("user_type", object.getUserType());
    }
    // Writes follow the model's field order; parseField matches keys by name, so this order does
    // not matter when the output is read back.
    if (object.getSub_tradeperson() != null) {
      jsonGenerator.writeStringField("sub_tradeperson", object.getSub_tradeperson());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
