package com.ralsatec.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll with the largest scroll x its content allows.
 * Nothing is reported while the content fits (largest scroll x 0).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollX, int maxScrollX);
    }

    private OnScrollListener onScrollListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int maxScrollX = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight();
        if (onScrollListener != null && maxScrollX > 0) {
            onScrollListener.onScroll(l, maxScrollX);
        }
    }
}
