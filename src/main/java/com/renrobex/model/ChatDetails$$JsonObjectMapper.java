/*
 * Adds the "data" field to the envelope's status and message mapping for ChatDetails.
 * EnvelopeMapper calls parseData once the parser sits on the "data" value, and calls serializeData
 * after status and message are written.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Maps ChatDetails; the object under "data" goes through the ChatData mapper.
 */
public final class ChatDetails$$JsonObjectMapper extends EnvelopeMapper<ChatDetails> {
  /**
   * Looked up once from LoganSquare and shared by every parse and write.
   */
  private static final JsonMapper<ChatData> CHATDATA_MAPPER = LoganSquare.mapperFor(ChatData.class);

  @Override
  protected ChatDetails newInstance() {
    return new ChatDetails();
  }

  @Override
  protected void parseData(ChatDetails instance, JsonParser jsonParser) throws IOException {
    // The nested parse ends on END_OBJECT (or skips a non-object), so skipChildren is then a no-op.
    instance.setChatData(CHATDATA_MAPPER.parse(jsonParser));
  }

  @Override
  protected void serializeData(ChatDetails object, JsonGenerator jsonGenerator) throws IOException {
    // A null chatData leaves "data" out of the output rather than writing JSON null.
    if (object.getChatData() != null) {
      jsonGenerator.writeFieldName("data");
      CHATDATA_MAPPER.serialize(object.getChatData(), jsonGenerator, true);
    }
  }
}
