/*
 * Builds its RoundViewDelegate in the constructor from the layout attributes, so the rounded
 * background is in place before the first draw; getDelegate lets code change the corner radius
 * later.
 */
package com.ralsatec.global.widget.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with a rounded solid background (see RoundViewDelegate).
 */
public class RoundFrameLayout extends FrameLayout {
    private final RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
