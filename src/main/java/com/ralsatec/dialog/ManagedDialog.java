package com.ralsatec.dialog;

import android.content.Intent;

/**
 * A dialog that DialogManager keeps on an Activity's stack: it is paused when another dialog is
 * shown over it or the Activity pauses, resumed when it is on top again, and closed in three steps
 * (beforeClose, onPause, onRelease).
 */
public interface ManagedDialog {

    boolean isDismissed();

    void beforeClose();

    void onPause();

    void onResume();

    void onRelease();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void show();
}
