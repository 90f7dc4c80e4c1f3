package com.ue.projects.framework.ueviews.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose font the screens may replace with one from {@link Typefaces}.
 */
public class TextViewCustomFont extends TextView {

    /**
     * The inflation constructor, so the view can be declared in XML layouts.
     */
    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
