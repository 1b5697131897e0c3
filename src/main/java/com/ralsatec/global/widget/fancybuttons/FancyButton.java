package com.ralsatec.global.widget.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The login module's button: the SDK's FancyButton under the name the module's layouts use.
 */
public class FancyButton extends com.ralsatec.widget.FancyButton {

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
