package com.google.a.b.a.a.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client proxy for the install service; transaction codes 1 and 2 must match the service side.
 */
public final class a_2 extends com.google.a.a.a_2 implements c_2 {
  a_2(IBinder binder) {
    super(binder, "com.google.android.play.core.install.protocol.IInstallService");
  }

  @Override
  public final void d(
      String name,
      List<Bundle> bundles,
      Bundle options,
      e_2 callback)
      throws RemoteException {
    // Field order in the parcel is the wire contract and must match the reading side exactly.
    Parcel data = a();
    data.writeString(name);
    data.writeTypedList(bundles);
    com.google.a.a.c_2.b(data, options);
    com.google.a.a.c_2.c(data, callback);
    c(1, data);
  }

  @Override
  public final void e(
      String name, Bundle options, e_2 callback) throws RemoteException {
    Parcel data = a();
    data.writeString(name);
    com.google.a.a.c_2.b(data, options);
    com.google.a.a.c_2.c(data, callback);
    c(2, data);
  }
}
