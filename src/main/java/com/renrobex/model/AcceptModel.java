package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Plain status and message reply from the server.
 */
@JsonObject
public class AcceptModel extends Envelope {
}
