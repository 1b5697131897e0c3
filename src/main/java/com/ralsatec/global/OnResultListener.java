package com.ralsatec.global;

import android.content.Intent;

/**
 * Receives what a login page hands back when it closes: the result Intent, or null when the page
 * was left without one.
 */
public interface OnResultListener {
    void onResult(Intent data);
}
