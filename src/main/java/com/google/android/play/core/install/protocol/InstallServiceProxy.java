/*
 * Marshals IInstallService calls into Parcels and sends them over the wrapped IBinder under the
 * IInstallService descriptor. d writes the name, the bundle list, the options and the callback,
 * then sends code 1. e writes the name, the options and the callback, then sends code 2. The
 * receiving side must read the fields in this same order.
 */
package com.google.android.play.core.install.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class InstallServiceProxy extends BaseBinderProxy implements IInstallService {
  InstallServiceProxy(IBinder binder) {
    super(binder, "com.google.android.play.core.install.protocol.IInstallService");
  }

  @Override
  public final void d(
      String name,
      List<Bundle> bundles,
      Bundle options,
      IInstallServiceCallback callback)
      throws RemoteException {
    Parcel data = obtainData();
    data.writeString(name);
    data.writeTypedList(bundles);
    ParcelHelpers.writeParcelable(data, options);
    ParcelHelpers.writeInterface(data, callback);
    transact(1, data);
  }

  @Override
  public final void e(
      String name, Bundle options, IInstallServiceCallback callback) throws RemoteException {
    Parcel data = obtainData();
    data.writeString(name);
    ParcelHelpers.writeParcelable(data, options);
    ParcelHelpers.writeInterface(data, callback);
    transact(2, data);
  }
}
