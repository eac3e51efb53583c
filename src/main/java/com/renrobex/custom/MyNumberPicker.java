/*
 * Only the XML-inflation constructor exists, and it fixes the range to 0 through 100 at creation.
 */
package com.renrobex.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The tax picker: a whole percent from 0 to 100.
 */
public class MyNumberPicker extends NumberPicker {
    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0);
        setMaxValue(100);
    }
}
