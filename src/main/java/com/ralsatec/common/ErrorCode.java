package com.ralsatec.common;

import android.content.Context;

import com.ralsatec.core.R;

/**
 * Errors the SDK shows to the user: a code and a tip from the resources.
 */
public enum ErrorCode {
    ENTER_ACTIVE(1001, R.string.hu_error_enter_active);

    private final int code;
    private final int tipId;

    ErrorCode(int code, int tipId) {
        this.code = code;
        this.tipId = tipId;
    }

    /**
     * The tip followed by the code, e.g. "Please enter the activation code (1001)".
     */
    public String getCodeAndTip(Context context) {
        return context.getString(tipId) + " (" + code + ")";
    }
}
