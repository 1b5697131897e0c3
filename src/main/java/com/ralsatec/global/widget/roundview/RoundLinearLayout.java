/*
 * Like RoundFrameLayout, but for a LinearLayout: the delegate built in the constructor sets the
 * rounded background at once, and code reaches it through getDelegate to change the corners.
 */
package com.ralsatec.global.widget.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a rounded solid background (see RoundViewDelegate).
 */
public class RoundLinearLayout extends LinearLayout {
    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
