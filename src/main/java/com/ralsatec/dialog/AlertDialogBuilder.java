package com.ralsatec.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's plain alert, used for the exit questions of its dialogs.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
        setCancelable(false);
    }
}
