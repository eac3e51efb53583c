/*
 * This is a plain TextView subclass that adds no behaviour; each constructor only passes through
 * to TextView.
 */
package com.renrobex.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, as its layouts inflate it.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this constructor for the XML tag.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
