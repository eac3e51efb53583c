/*
 * Reads and writes SubVendorData as one flat JSON object of twelve String fields. parseField
 * handles one key per call by walking an if-else chain of exact, case-sensitive names. serialize
 * writes every non-null field in a fixed order, from tradeperson_id through isd_id. Because nulls
 * are skipped, a record built to send carries only the fields that were set.
 */
package com.renrobex.modelVendor;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.renrobex.model.JsonObjectMapperBase;

import java.io.IOException;

/**
 * Token handling matches the WorkListData mappers. Unknown keys and nested values are skipped.
 */
public final class SubVendorData$$JsonObjectMapper extends JsonObjectMapperBase<SubVendorData> {
  @Override
  protected SubVendorData newInstance() {
    return new SubVendorData();
  }

  @Override
  public void parseField(SubVendorData instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Every value goes through getValueAsString(null), so a numeric id such as 42 is stored as
    // "42" and true as "true". JSON null, an object or an array is stored as null. A key sent
    // twice keeps its last value.
    if ("tradeperson_id".equals(fieldName)) {
      instance.setTradeperson_id(jsonParser.getValueAsString(null));
    } else if ("first_name".equals(fieldName)) {
      instance.setFirst_name(jsonParser.getValueAsString(null));
    } else if ("last_name".equals(fieldName)) {
      instance.setLast_name(jsonParser.getValueAsString(null));
    } else if ("email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    } else if ("pincode".equals(fieldName)) {
      instance.setPincode(jsonParser.getValueAsString(null));
    } else if ("mobile".equals(fieldName)) {
      instance.setMobile(jsonParser.getValueAsString(null));
    } else if ("address".equals(fieldName)) {
      instance.setAddress(jsonParser.getValueAsString(null));
    } else if ("dob".equals(fieldName)) {
      // dob is stored as the text received; no date parsing happens here.
      instance.setDob(jsonParser.getValueAsString(null));
    } else if ("country_id".equals(fieldName)) {
      instance.setCountry_id(jsonParser.getValueAsString(null));
    } else if ("state_id".equals(fieldName)) {
      instance.setState_id(jsonParser.getValueAsString(null));
    } else if ("city_id".equals(fieldName)) {
      instance.setCity_id(jsonParser.getValueAsString(null));
    } else if ("isd_id".equals(fieldName)) {
      instance.setIsd_id(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(SubVendorData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false writes only the fields, for a caller that has already opened the enclosing
    // object. The SubVendorDetails mapper passes true.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each field is guarded, so a null is omitted rather than written as JSON null. A parsed null
    // or an absent key therefore disappears on a round trip.
    if (object.getTradeperson_id() != null) {
      jsonGenerator.writeStringField("tradeperson_id", object.getTradeperson_id());
    }
    if (object.getFirst_name() != null) {
      jsonGenerator.writeStringField("first_name", object.getFirst_name());
    }
    if (object.getLast_name() != null) {
      jsonGenerator.writeStringField("last_name", object.getLast_name());
    }
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("email", object.getEmail());
    }
    if (object.getPincode() != null) {
      jsonGenerator.writeStringField("pincode", object.getPincode());
    }
    if (object.getMobile() != null) {
      jsonGenerator.writeStringField("mobile", object.getMobile());
    }
    if (object.getAddress() != null) {
      jsonGenerator.writeStringField("address", object.getAddress());
    }
    if (object.getDob() != null) {
      jsonGenerator.writeStringField("dob", object.getDob());
    }
    if (object.getCountry_id() != null) {
      jsonGenerator.writeStringField("country_id", object.getCountry_id());
    }
    if (object.getState_id() != null) {
      jsonGenerator.writeStringField("state_id", object.getState_id());
    }
    if (object.getCity_id() != null) {
      jsonGenerator.writeStringField("city_id", object.getCity_id());
    }
    if (object.getIsd_id() != null) {
      jsonGenerator.writeStringField("isd_id", object.getIsd_id());
    }
    // Closes only the object this call opened. With false, the caller closes its own object.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
