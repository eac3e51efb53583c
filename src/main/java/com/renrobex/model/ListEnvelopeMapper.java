/*
 * Fills the "data" hooks of EnvelopeMapper for list answers: parseData reads an array element by
 * element with the mapper for the element class, and serializeData writes the list back as an
 * array. Subclasses pass the element class to the constructor and supply newInstance.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps an envelope whose "data" is a list; each element goes through its own mapper.
 */
public abstract class ListEnvelopeMapper<T extends ListEnvelope<E>, E> extends EnvelopeMapper<T> {
  private final JsonMapper<E> elementMapper;

  protected ListEnvelopeMapper(Class<E> elementClass) {
    elementMapper = LoganSquare.mapperFor(elementClass);
  }

  @Override
  protected void parseData(T instance, JsonParser jsonParser) throws IOException {
    // Each element parse ends on that element's last token, and the loop ends on END_ARRAY,
    // so the skipChildren in parse is then a no-op.
    if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      List<E> list = new ArrayList<>();
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        E value = elementMapper.parse(jsonParser);
        // Null results are dropped, so the list can be shorter than the array; with the object
        // mappers here, [{...}, 5, {...}] gives two elements.
        if (value != null) {
          list.add(value);
        }
      }
      instance.setData(list);
    } else {
      // A "data" value that is null, an object or a scalar sets the list to null rather than to an
      // empty list.
      instance.setData(null);
    }
  }

  @Override
  protected void serializeData(T object, JsonGenerator jsonGenerator) throws IOException {
    final List<E> dataList = object.getData();
    if (dataList != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (E element : dataList) {
        // Null entries are skipped rather than written as JSON null.
        if (element != null) {
          elementMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
  }
}
