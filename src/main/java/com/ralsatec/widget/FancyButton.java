/*
 * Builds a clickable, focusable layout holding one centred TextView, with a StateListDrawable of
 * rounded, bordered shapes as its background. Default colours come from colour resources looked up
 * by name at run time, so a missing name gives 0, a transparent colour. Changes to radius, border
 * or colours are only stored. They show once setupBackground() builds fresh drawables from the
 * fields.
 */
package com.ralsatec.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.utils.ResourceUtils;

/**
 * A button drawn from code: a rounded background with a border, another colour while pressed or
 * focused, and a text. The shape and colour setters take effect on setupBackground(); the text
 * setters at once. From a layout it takes android:text, android:textSize and android:textColor.
 */
public class FancyButton extends LinearLayout {
    private final TextView textView;
    private int radius;
    private int borderWidth;
    private int borderColor;
    private int backgroundColor;
    private int focusBackgroundColor;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        this.textView = new TextView(context);
        this.textView.setGravity(Gravity.CENTER);
        // Lets the text take the button's pressed and focused state, since the clickable parent,
        // not the TextView, receives the touch.
        this.textView.setDuplicateParentStateEnabled(true);
        addView(this.textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.backgroundColor = ResourceUtils.getColor(context, "hu_fancy_btn_ok_bg_color");
        this.focusBackgroundColor = ResourceUtils.getColor(context, "hu_fancy_btn_ok_focus_color");
        this.borderColor = ResourceUtils.getColor(context, "hu_fancy_btn_ok_border_color");
        // Set before the attributes are read, so a layout's android:textColor overrides this
        // default.
        this.textView.setTextColor(ResourceUtils.getColor(context, "hu_fancy_btn_ok_text_color"));
        if (attrs != null) {
            // Sorted ascending, as obtainStyledAttributes needs.
            TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
            if (attributes.hasValue(0)) {
                // getDimensionPixelSize already converts the layout's size to pixels, so the unit
                // here is px whatever unit the layout used.
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        attributes.getDimensionPixelSize(0, 0));
            }
            if (attributes.hasValue(1)) {
                this.textView.setTextColor(attributes.getColor(1, 0));
            }
            // getText gives null when the layout has no android:text, which leaves the text empty.
            this.textView.setText(attributes.getText(2));
            attributes.recycle();
        }
        // Needed here because only setupBackground applies the colours read above.
        setupBackground();
    }

    public void setText(CharSequence text) {
        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setTextGravity(int gravity) {
        this.textView.setGravity(gravity);
    }

    /**
     * Text size in the given TypedValue unit (1 is dip).
     */
    public void setTextSize(int unit, int size) {
        this.textView.setTextSize(unit, size);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Overrides View's setter, so the colour becomes the normal-state fill only on the next
     * setupBackground() and does not replace the drawable at once.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setFocusBackgroundColor(int color) {
        this.focusBackgroundColor = color;
    }

    /**
     * Builds the background from the radius, border and colours set so far.
     */
    public void setupBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(this.focusBackgroundColor));
        states.addState(new int[]{android.R.attr.state_focused}, shape(this.focusBackgroundColor));
        // Must be added last: a StateListDrawable uses the first entry whose states match, and the
        // empty set matches every state, so placed earlier it would hide the pressed and focus
        // colours.
        states.addState(new int[]{}, shape(this.backgroundColor));
        setBackground(states);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(this.radius);
        // The border keeps the same width and colour in every state.
        drawable.setStroke(this.borderWidth, this.borderColor);
        return drawable;
    }
}
