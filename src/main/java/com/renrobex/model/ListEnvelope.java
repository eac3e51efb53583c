/*
 * Generic answer model whose "data" holds the element list; the list stays null when "data" is
 * missing or is not an array.
 */
package com.renrobex.model;

import com.bluelinelabs.logansquare.annotation.JsonField;

import java.util.List;

/**
 * An envelope whose "data" is a list.
 */
public class ListEnvelope<E> extends Envelope {
    @JsonField(name = "data")
    private List<E> data;

    public List<E> getData() {
        return data;
    }

    public void setData(List<E> data) {
        this.data = data;
    }
}
