/*
 * This is a plain Button subclass that adds no behaviour; each constructor only passes through to
 * Button.
 */
package com.renrobex.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, as its layouts inflate it.
 */
public class CustomButton extends Button {
    public CustomButton(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this constructor for the XML tag.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
