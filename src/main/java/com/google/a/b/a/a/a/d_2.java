package com.google.a.b.a.a.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback stub; an unknown code returns false so the base class handles it.
 */
public abstract class d_2 extends com.google.a.a.b_2 implements e_2 {
  public d_2() {
    super("com.google.android.play.core.install.protocol.IInstallServiceCallback");
  }

  @Override
  protected final boolean a(int code, Parcel data) throws RemoteException {
    Bundle states;
    switch (code) {
      case 1:
        // Code 1 dispatches to b, code 2 to c; each reads one Bundle before dispatch.
        states = com.google.a.a.c_2.a(data, Bundle.CREATOR);
        b(states);
        return true;
      case 2:
        states = com.google.a.a.c_2.a(data, Bundle.CREATOR);
        c(states);
        return true;
      case 3:
        // The bundle is read from the parcel but not dispatched.
        states = com.google.a.a.c_2.a(data, Bundle.CREATOR);
        return true;
      default:
        return false;
    }
  }
}
