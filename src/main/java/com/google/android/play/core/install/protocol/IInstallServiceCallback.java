package com.google.android.play.core.install.protocol;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Callback interface of the install service: InstallServiceCallbackStub dispatches code 1 to b
 * and code 2 to c.
 */
public interface IInstallServiceCallback extends IInterface {
    void b(Bundle states);

    void c(Bundle states);
}
