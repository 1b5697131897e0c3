/*
 * Decodes incoming binder transactions under the IInstallServiceCallback descriptor into calls on
 * b and c. dispatch reads one Bundle per transaction: code 1 goes to b, code 2 goes to c, code 3
 * is read and dropped, and any other code returns false.
 */
package com.google.android.play.core.install.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InstallServiceCallbackStub extends BaseBinderStub
    implements IInstallServiceCallback {
  public InstallServiceCallbackStub() {
    super("com.google.android.play.core.install.protocol.IInstallServiceCallback");
  }

  @Override
  protected final boolean dispatch(int code, Parcel data) throws RemoteException {
    Bundle states;
    switch (code) {
      case 1:
        states = ParcelHelpers.readParcelable(data, Bundle.CREATOR);
        b(states);
        return true;
      case 2:
        states = ParcelHelpers.readParcelable(data, Bundle.CREATOR);
        c(states);
        return true;
      case 3:
        // The bundle is read from the parcel but not dispatched.
        ParcelHelpers.readParcelable(data, Bundle.CREATOR);
        return true;
      default:
        return false;
    }
  }
}
