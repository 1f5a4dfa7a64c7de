/*
 * An AppCompatTextView subclass with no behaviour of its own: each of its two constructors passes
 * its arguments straight to the matching superclass constructor.
 */
package com.dalvezo.greetingsshayriapps.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title TextView of the text list dialog.
 */
public class FontEditableTextView extends AppCompatTextView {
    public FontEditableTextView(Context context) {
        super(context);
    }

    public FontEditableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
