package com.ralsatec.global.widget.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralsatec.global.R;

/**
 * Draws a round view's background: a solid colour with rounded corners, taken from the layout's
 * rv_backgroundColor and rv_cornerRadius with the corners changeable from code.
 */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private final int backgroundColor;
    private float cornerRadius;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = attributes.getColor(R.styleable.RoundView_rv_backgroundColor, 0);
        cornerRadius = attributes.getDimension(R.styleable.RoundView_rv_cornerRadius, 0);
        attributes.recycle();
        update();
    }

    /**
     * @param dp the corner radius in dp
     */
    public void setCornerRadius(int dp) {
        cornerRadius = dp * view.getResources().getDisplayMetrics().density;
        update();
    }

    private void update() {
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        view.setBackground(background);
    }
}
